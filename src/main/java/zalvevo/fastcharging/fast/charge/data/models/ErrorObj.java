/*
 * Carries an error code and message. getErrorMsg returns an empty string in place of a message
 * that ConvertUtils.isBlank reports as blank, so callers can show it directly.
 */
package zalvevo.fastcharging.fast.charge.data.models;

import zalvevo.fastcharging.fast.charge.BaseApplication;
import zalvevo.fastcharging.fast.charge.utils.ConvertUtils;

public class ErrorObj {

    private int errorCode;
    private String errorMsg;

    public ErrorObj() {
    }

    public ErrorObj(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Resolves the string resource at construction, so the application instance must already exist
     * and the text stays in the locale of that moment.
     */
    public ErrorObj(int resourceId) {
        this.errorMsg = BaseApplication.getInstance().getString(resourceId);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return !ConvertUtils.isBlank(errorMsg) ? this.errorMsg : "";
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
