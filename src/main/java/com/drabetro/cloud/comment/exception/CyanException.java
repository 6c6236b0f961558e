/*
 * Exception that carries a numeric error_code and an error_msg, with static code constants for
 * config, network, server, parameter, token, login, data and URL failures. An HTTP status code is
 * stored separately through its setter. Neither constructor passes the message to Exception, so
 * getMessage stays null and callers read error_msg instead.
 */
package com.drabetro.cloud.comment.exception;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName: CyanException
 * @Description: 异常类
 */
public class CyanException extends Exception implements Parcelable {


  /**
   * 配置异常
   */
  public static int CONFIG_EXCEPTION = 99208;
  /**
   * 客户端网络无法连接
   */
  public static int CE_NETWORK_FAILED = 992001;
  /**
   * 服务器端异常
   */
  public static int CE_SERVER_ERROR = 992002;
  /**
   * 参数格式错误
   */
  public static int CE_PARAM_FORMAT_ERROR = 992003;
  /**
   * access token 错误
   */
  public static int CE_ERROR_ACCESSTOKEN = 992006;
  /**
   * 用户未登录
   */
  public static int CE_NOT_LOGIN = 10207;

  /**
   * 数据异常
   */
  public static int DATA_ERROR = 992007;

  /**
   * 请求的url不存在
   */
  public static int CE_URL_NOT_EXIST = 992005;

  /**
   * 错误码
   */
  public int error_code = 0;

  /**
   * 错误信息
   */
  public String error_msg;

  /**
   * Stays 0 until setHttpStatCode is called; neither constructor sets it.
   */
  private int httpStatCode;

  public CyanException() {

  }

  /**
   * 初始化
   *
   * @param error_msg  异常描述
   * @param error_code 异常码
   */
  public CyanException(String error_msg, int error_code) {
    this.error_code = error_code;
    this.error_msg = error_msg;
  }

  private static final long serialVersionUID = 62926432712587638L;

  public int getHttpStatCode() {
    return httpStatCode;
  }

  public void setHttpStatCode(int httpStatCode) {
    this.httpStatCode = httpStatCode;
  }


  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {

  }


}
