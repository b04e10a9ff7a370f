#!/usr/bin/env bash
# Called by the Maven build (generate-sources): unpacks the AARs that the dependency plugin copied
# into target/aars, puts their classes on the class path (target/classes, or target/android
# for target/aars/test), and links the app's resources with theirs into R classes and a resource
# table with Debian's aapt, for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/generated-sources/r $T/android/com/android/tools
res_args=() packages=()
for aar in $T/aars/*.aar $T/aars/test/*.aar; do
    dir=${aar%.aar}
    out=$T/classes; [[ $aar == $T/aars/test/* ]] && out=$T/android
    if [ ! -d "$dir" ]; then
        unzip -q -o "$aar" -d "$dir"
        # aapt (v1) refuses three forms that newer AAR tools write: rewrite the unpacked copies.
        if [ -d "$dir/res" ]; then
            find "$dir/res" -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"( )?/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
                -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
                -e 's#"@id/#"@+id/#g' \
                -e 's# android:lStar="[^"]*"##g' -e '/<attr name="android:lStar"\/>/d' {} +
        fi
    fi
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
    if [ -d "$dir/res" ] && [ "$out" = $T/classes ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    "${assets[@]}" -I $FRAMEWORK -J $T/generated-sources/r -F $T/android/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > $T/android/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/android/resources.ap_
android_custom_package=zalvevo.fastcharging.fast.charge
PROPS
