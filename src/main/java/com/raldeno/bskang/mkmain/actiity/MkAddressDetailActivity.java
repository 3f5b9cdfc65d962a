/*
 * Displays a receiving address and, when the launching intent sets the edit flag, lets the user
 * create or change one and post it to the server. initInstance reads two extras: the edit flag
 * decides whether the inputs are enabled, and a MallReceiver, if present, prefills the form and
 * supplies the record id for the save. The province, city and district ids are shared state, set
 * either from that record or from the area dialog, and are sent with the save. A successful save
 * returns RESULT_OK and closes the screen.
 */
package com.raldeno.bskang.mkmain.actiity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.mkbean.MallReceiver;
import com.raldeno.bskang.mkbean.SysCascadeDistrict;
import com.raldeno.bskang.mkview.AreaDialog;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.MkSignUtility;
import com.raldeno.bskang.utility.PhoneUtility;
import com.raldeno.bskang.utility.ToastUtility;
import com.raldeno.bskang.utility.Utility;

import java.util.HashMap;

public class MkAddressDetailActivity extends BaseActivity{
    /**
     * Extra key for the serialized MallReceiver to show; absent when adding a new address.
     */
    public static final String ADDRESS_DETAIL="addressDetail";
    /**
     * Extra key for the boolean edit flag; when it is false or missing the form is opened in
     * read-only mode.
     */
    public static final String ADDRESS_EDIT="addressEdit";
    private AreaDialog areaDialog;
    private MallReceiver receiverGet;
    private EditText edName,edPhone,edAddress,email;
    private LinearLayout linArea,linDefult;
    private TextView vAddress;
    private ImageView igDefult;
    private boolean edit;
    /**
     * Current state of the default toggle, mirrored by the igDefult image and sent as isDefault 1
     * or 0.
     */
    private boolean defultAddreass;
    private Button btnOther;
    /**
     * Area ids sent with the save; they stay null until set from the record or from the area
     * dialog.
     */
    private String idProvince,idCity,idSquire;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mk_address_detail);
        initView();
        initInstance();
        initListener();
    }

    private void initView() {
        edName= (EditText) findViewById(R.id.edName);
        edPhone= (EditText) findViewById(R.id.edPhone);
        linArea= (LinearLayout) findViewById(R.id.linArea);
        vAddress= (TextView) findViewById(R.id.vAddress);
        edAddress= (EditText) findViewById(R.id.edAddress);
        linDefult= (LinearLayout) findViewById(R.id.linDefult);
        igDefult= (ImageView) findViewById(R.id.igDefult);
        email= (EditText) findViewById(R.id.edmal);
        Utility.setInputCount(edAddress, 100);
        PhoneUtility.setInputPhone(edPhone,null);
        defultAddreass=false;
    }

    private void initInstance() {
        edit=getIntent().getBooleanExtra(ADDRESS_EDIT,false);
        // Read-only mode disables the name, phone and detail inputs, the area text and the default
        // toggle.
        if(!edit){
            edName.setEnabled(false);
            edPhone.setEnabled(false);
            edAddress.setEnabled(false);
            vAddress.setEnabled(false);
            linDefult.setEnabled(false);
        }
        receiverGet= (MallReceiver) getIntent().getSerializableExtra(ADDRESS_DETAIL);
        if(null!=receiverGet) {
            setViewData();
        }

        // Three title cases: no record with edit means adding, a record with edit means modifying,
        // and anything else is a detail view whose title button has empty text.
        if(null==receiverGet&&edit){
            setTitleText("新增收货地址");
            // btnOther must be assigned in every branch before initListener attaches the save
            // handler to it; otherwise that call would hit null.
            btnOther=getTitleOterButton("保存");
        }else if(null!=receiverGet&&edit){
            setTitleText("修改收货地址");
            btnOther=getTitleOterButton("保存");
        }else{
            setTitleText("地址详情");
            btnOther=getTitleOterButton("");
        }
    }

    private void setViewData(){
        idProvince=receiverGet.getProvinceId();
        idCity=receiverGet.getCityId();
        idSquire=receiverGet.getDistrictId();
        edName.setText(receiverGet.getName());
        edPhone.setText(receiverGet.getPhone());
        // The e-mail box is filled from the record's address field, matching how the save sends
        // the e-mail under "address".
        email.setText(receiverGet.getAddress());
        // Province, city and district names are joined without separators, e.g. "A", "B", "C" give
        // "ABC".
        vAddress.setText(new StringBuffer(receiverGet.getProvinceName()).append(receiverGet.getCityName()).append(receiverGet.getDistrictName()).toString());
        edAddress.setText(receiverGet.getDetailAddress());
        // An isDefault of 0 means not default; any other value is shown and kept as default.
        if(receiverGet.getIsDefault()==0){
            igDefult.setImageResource(R.mipmap.goods_unselect);
            defultAddreass=false;
        }else{
            igDefult.setImageResource(R.mipmap.goods_select);
            defultAddreass=true;
        }
    }

    private void initListener() {
        linArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAreaDialgo();
            }
        });
        btnOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHttpSave();
            }
        });
        linDefult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defultAddreass=!defultAddreass;
                if(defultAddreass) {
                    igDefult.setImageResource(R.mipmap.goods_select);
                }else{
                    igDefult.setImageResource(R.mipmap.goods_unselect);
                }
            }
        });
    }


    private void showAreaDialgo(){
        // The dialog is created once and reused, so every later choice writes through the same
        // callback into this activity's id fields.
        if(areaDialog==null) {
            areaDialog = new AreaDialog(context, new AreaDialog.AreaSelect() {
                @Override
                public void ChoiceArea(SysCascadeDistrict provinceBean, SysCascadeDistrict cityBean, SysCascadeDistrict squireBean) {
                    String area=new StringBuffer(provinceBean.getName()).append(cityBean.getName()).toString();
                    idProvince=provinceBean.getId();
                    idCity=cityBean.getId();
                    // The district may be null; then idSquire keeps its earlier value, such as the
                    // one loaded from the edited record.
                    if(null!=squireBean) {
                        area=new StringBuffer(area).append(squireBean.getName()).toString();
                        idSquire=squireBean.getId();
                    }
                    vAddress.setText(area);
                }
            });
        }
        areaDialog.show();
    }

    private void getHttpSave(){
        String name = edName.getText().toString().trim();
        if (isNullText(name)) {
            ToastUtility.showToast(context, "姓名不能为空");
            return;
        }
        // Checks run in order name, phone, e-mail, and the first failure stops the save; a phone
        // rejected by isPhoneNO returns here without a toast.
        String phone = PhoneUtility.checkPhone(context, edPhone.getText().toString().trim());
        if (!Utility.isPhoneNO(phone)) {
            return;
        }
        if (isNullText(phone)) {
            ToastUtility.showToast(context, "联系电话");
            return;
        }
        String emil = email.getText().toString().trim();
        if (isNullText(emil)) {
            ToastUtility.showToast(context, "邮箱不可为空");
            return;
        } else if (!Utility.isEmail(emil)) {
            ToastUtility.showToast(context, "邮箱格式不正确");
            return;
        }
        HttpTask httpTask=new HttpTask(context);
        map=new HashMap<>();
        // The record id is sent only when editing an existing address and is omitted when adding.
        if(receiverGet!=null) {
            map.put("id", receiverGet.getReceiverId());
        }
        map.put("clientId", MkSignUtility.getClientId());
        map.put("name",name);
        map.put("phone",phone);
        // the e-mail is sent in the address field
        map.put("address",emil);
        map.put("provinceId",idProvince);
        map.put("cityId",idCity);
        map.put("districtId",idSquire);
        map.put("detailAddress",edAddress.getText().toString().trim());
        // The toggle state is sent as the number 1 or 0.
        if(defultAddreass){
            map.put("isDefault",1);
        }else{
            map.put("isDefault",0);
        }
        map.put("token",MkSignUtility.getClientToken());
        httpTask.excutePosetRequest(ServerUrlEnum.RECEIVER_SAVERECEIVER, map, true, new HttpCallBack() {
            @Override
            public void callAll() {

            }

            @Override
            public void callSuccess(String result) {
                ToastUtility.showToast(context,"保存成功");
                // RESULT_OK is what the calling list screen checks before reloading.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
