/*
 * Maps the permission results for MkRechChoiceActivity by request code. Code 0 is sent to
 * requestSdcardSuccess when granted and requestSdcardFailed when denied. Other codes do nothing,
 * and no code asks for a rationale.
 */
package com.raldeno.bskang.mkmain.actiity;

import com.zhy.m.permission.PermissionProxy;

public class MkRechChoiceActivity$$PermissionProxy implements PermissionProxy<MkRechChoiceActivity>{
  @Override
  public void grant(MkRechChoiceActivity source, int requestCode) {
    switch (requestCode) {
      case 0:
          source.requestSdcardSuccess();
          break;
    }
  }

  @Override
  public void denied(MkRechChoiceActivity source, int requestCode) {
    switch (requestCode) {
      case 0:
          source.requestSdcardFailed();
          break;
    }
  }

  @Override
  public void rationale(MkRechChoiceActivity source, int requestCode) {
    switch (requestCode) {
    }
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    // Both branches return false, so no rationale step ever runs, whatever the request code.
    switch (requestCode) {
      case 0:
        return false;
      default: return false;
    }
  }
}
