/*
 * Holds one battery snapshot as public fields and lets it travel inside an Intent through
 * Parcelable; the -1 defaults mark values not yet read. The temperature field keeps tenths of a
 * degree, and getTemperature turns it into whole degrees in the unit chosen in settings.
 */
package zalvevo.fastcharging.fast.charge.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import zalvevo.fastcharging.fast.charge.BaseApplication;
import zalvevo.fastcharging.fast.charge.utils.AppPrefs;
import zalvevo.fastcharging.fast.charge.utils.ConvertUtils;

public class BatteryInfo implements Parcelable {
    public static final Creator<BatteryInfo> CREATOR = new Creator<BatteryInfo>() {
        @Override
        public BatteryInfo createFromParcel(Parcel in) {
            return new BatteryInfo(in);
        }

        @Override
        public BatteryInfo[] newArray(int size) {
            return new BatteryInfo[size];
        }
    };
    public int health = -1;
    public int hourleft = 0;
    public int level = -1;
    public int minleft = 0;
    public int plugged = 0;
    public int scale = -1;
    public int status = -1;
    public String technology = "";
    public int temperature = -1;
    public int voltage = -1;

    public BatteryInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so adding or moving a field
     * needs the same change in both places.
     */
    protected BatteryInfo(Parcel in) {
        this.health = in.readInt();
        this.hourleft = in.readInt();
        this.level = in.readInt();
        this.minleft = in.readInt();
        this.plugged = in.readInt();
        this.scale = in.readInt();
        this.status = in.readInt();
        this.technology = in.readString();
        this.temperature = in.readInt();
        this.voltage = in.readInt();
    }

    /**
     * For a raw 315 it returns 31 in Celsius mode, because integer division drops the .5. When the
     * unit preference is 1, it passes 31.5 to ConvertUtils.toFahrenheit and rounds the result.
     */
    public int getTemperature() {
        return AppPrefs.getTemperatureUnit(BaseApplication.getInstance()) == 1 ? Math.round(ConvertUtils.toFahrenheit(this.temperature / 10.0f)) : this.temperature / 10;
    }

    /**
     * Stores the value as given, in tenths of a degree, with no unit conversion.
     */
    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.health);
        dest.writeInt(this.hourleft);
        dest.writeInt(this.level);
        dest.writeInt(this.minleft);
        dest.writeInt(this.plugged);
        dest.writeInt(this.scale);
        dest.writeInt(this.status);
        dest.writeString(this.technology);
        dest.writeInt(this.temperature);
        dest.writeInt(this.voltage);
    }
}
