package com.zentavo.mobile.dialog.hongbao;

/**
 * JavaScript bridge of the contact page, added as "sghongbao": the page calls
 * sghongbao.closeContact() to close itself.
 */
public interface SGHongbaoContactJsBridge {

    void closeContact();
}
