/*
 * Holds the string keys used to tell login actions and event messages apart, plus three protocol
 * page URLs under the CUCC, CTCC and CMCC names.
 */
package com.selmetia.getonce

object Constant {
    /**
     * Each key's value equals its constant name, so matching on the constant and on the literal
     * string gives the same result.
     */
    const val isPreLogin = "isPreLogin"
    const val login = "login"
    const val loginOther = "loginOther"
    const val loginCode = "loginCode"
    const val sendMsgCode = "sendMsgCode"
    const val sendImgCode = "sendImgCode"
    const val loginSuccess = "loginSuccess"
    const val dialogLogin = "dialogLogin"
    const val showImgCode = "showImgCode"
    const val finishLoginPage = "finishLoginPage"
    const val getIp =  "getIp"
    const val getVersionName = "getVersionName"

    //网络协议
    const val CUCC = "https://ms.zzx9.cn/html/oauth/protocol2.html"
    const val CTCC = "https://e.189.cn/sdk/agreement/content.do?type=main&appKey=&hidetop=true&returnUrl="
    const val CMCC = "https://wap.cmpassport.com/resources/html/contract.html"
}
