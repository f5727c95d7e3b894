package com.garlerel.cloudplate.entity;

public class UploadCreateMidData {

    /**
     * status : 0
     * message : null
     * action : null
     * flag : null
     * format : null
     * version : null
     * data : {"file":{"fileId":2658,"panId":949,"linkCount":1,"fileName":"案例17小组成员考勤表new1.xlsx","fileSize":11884,"fileType":1,"uploadDate":1528021062000,"updateDate":1528021062000,"fileUuid":"feeae5ce-6a4b-11e8-8546-005056b83f6d","creator":2,"reserved":0},"packageId":"6726d683-6f4b-44b4-8111-cd0824bc9bf2"}
     */

    public long status;
    public String message;
    public String action;
    public String flag;
    public String format;
    public String version;
    /**
     * Declared as a String, so the nested file and packageId in the sample above are not bound to
     * typed fields here and must be read from that text.
     */
    public String data;



}
