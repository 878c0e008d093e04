/*
 * Stand-in for BeeCloud's cn.beecloud.entity.BCPayResult (billing service, not rebuilt here): the
 * result of a payment, as the pay screens read it ("SUCCESS", "CANCEL", "FAIL" or "UNKNOWN", a
 * code that is 0 on success, a message and details).
 */
package cn.beecloud.entity;

import cn.beecloud.async.BCResult;

public class BCPayResult implements BCResult {

    public static final String RESULT_SUCCESS = "SUCCESS";
    public static final String RESULT_CANCEL = "CANCEL";
    public static final String RESULT_FAIL = "FAIL";
    public static final String RESULT_UNKNOWN = "UNKNOWN";
    public static final int APP_INTERNAL_EXCEPTION_ERR_CODE = -11;

    private final String result;
    private final Integer errCode;
    private final String errMsg;
    private final String detailInfo;

    public BCPayResult(String result, Integer errCode, String errMsg, String detailInfo) {
        this.result = result;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.detailInfo = detailInfo;
    }

    public String getResult() {
        return result;
    }

    public Integer getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getDetailInfo() {
        return detailInfo;
    }
}
