package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.0";
  public static final int VERSION_CODE = 60;
}
