/*
 * Maps MPermissions results to MkChangeDataActivity by request code: code 0 goes to the
 * header-picture handlers and code 1 to the background handlers. Any other code is ignored. Since
 * `needShowRationale` returns false for every code, `rationale` is left empty.
 */
package com.raldeno.bskang.mkmain.actiity;

import com.zhy.m.permission.PermissionProxy;

public class MkChangeDataActivity$$PermissionProxy implements PermissionProxy<MkChangeDataActivity>{
  @Override
  public void grant(MkChangeDataActivity source, int requestCode) {
    switch(requestCode) {
      case 0:
      source.requestSdcardSuccess();
      break;
      case 1:
      source.request();
      break;
      default:
      break;
    }
  }
  @Override
  public void denied(MkChangeDataActivity source, int requestCode) {
    switch(requestCode) {
      case 0:
      source.requestSdcardFailed();
      break;
      case 1:
      source.requestFailed();
      break;
      default:
      break;
    }
  }
  @Override
  public void rationale(MkChangeDataActivity source, int requestCode) {
  }
  @Override
  public boolean needShowRationale(int requestCode) {
    switch(requestCode) {
      default:
      return false;
    }
  }
}
