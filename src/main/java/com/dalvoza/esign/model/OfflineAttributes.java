/*
 * Groups device and location details as String fields that Gson maps to JSON by each
 * @SerializedName key; callers fill it with the setters and read it back with the getters, and any
 * field never set stays null.
 */
package com.dalvoza.esign.model;

import com.google.gson.annotations.SerializedName;

/**
 * OfflineAttributes: eSignature REST API model (the members that the SDK uses).
 */
public class OfflineAttributes {
  /**
   * Latitude and longitude are Strings, so setGpsLatitude("51.5") is written as the JSON string
   * "51.5"; no number parsing or range check happens in this class.
   */
  @SerializedName("gpsLatitude")
  private String gpsLatitude;
  @SerializedName("gpsLongitude")
  private String gpsLongitude;
  @SerializedName("deviceModel")
  private String deviceModel;
  @SerializedName("deviceName")
  private String deviceName;
  @SerializedName("accountEsignId")
  private String accountEsignId;
  /**
   * Stored and returned unchanged; nothing here computes or checks a hash, so whatever the caller
   * sets is what Gson writes.
   */
  @SerializedName("offlineSigningHash")
  private String offlineSigningHash;

  public String getGpsLatitude() { return gpsLatitude; }
  public void setGpsLatitude(String gpsLatitude) { this.gpsLatitude = gpsLatitude; }
  public String getGpsLongitude() { return gpsLongitude; }
  public void setGpsLongitude(String gpsLongitude) { this.gpsLongitude = gpsLongitude; }
  public String getDeviceModel() { return deviceModel; }
  public void setDeviceModel(String deviceModel) { this.deviceModel = deviceModel; }
  public String getDeviceName() { return deviceName; }
  public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
  public String getAccountEsignId() { return accountEsignId; }
  public void setAccountEsignId(String accountEsignId) { this.accountEsignId = accountEsignId; }
  public String getOfflineSigningHash() { return offlineSigningHash; }
  public void setOfflineSigningHash(String offlineSigningHash) { this.offlineSigningHash = offlineSigningHash; }
}
