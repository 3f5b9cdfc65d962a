/*
 * Routes MPermissions results for MkPayChoiceActivity. Request code 0 calls requestSdcardSuccess
 * when the permission is granted and requestSdcardFailed when it is denied. Any other code is
 * ignored, and no rationale is ever asked for.
 */
package com.raldeno.bskang.mkmain.actiity;

import com.zhy.m.permission.PermissionProxy;

/**
 * Android6.0权限申请
 */
public class MkPayChoiceActivity$$PermissionProxy implements PermissionProxy<MkPayChoiceActivity>{
	@Override
	public void denied(MkPayChoiceActivity source, int requestCode) {
		switch(requestCode){
			case 0:
				source.requestSdcardFailed();
				break;
		}
	}

	@Override
	public void grant(MkPayChoiceActivity source, int requestCode) {
		switch(requestCode){
			case 0:
				source.requestSdcardSuccess();
				break;
		}
	}

	@Override
	public void rationale(MkPayChoiceActivity source, int requestCode) {

	}

	@Override
	public boolean needShowRationale(int requestCode) {
		return false;
	}
}
