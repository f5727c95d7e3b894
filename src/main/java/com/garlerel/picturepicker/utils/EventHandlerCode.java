package com.garlerel.picturepicker.utils;

/**
 * activity and notification message handler code
 */
public class EventHandlerCode {

    //refresh photo list
    public final static int HANDLER_REFRESH_LIST_EVENT = 0X3E9;

    //actFolderSelect result code
    public final static int ACT_FOLDER_SELECT_REQUESTCODE = 0X1;

    //actPreview result code
    public final static int ACT_PREVIEW_REQUESTCODE = 0x2;
}
