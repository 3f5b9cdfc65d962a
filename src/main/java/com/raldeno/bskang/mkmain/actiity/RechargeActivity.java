package com.raldeno.bskang.mkmain.actiity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.utility.ToastUtility;

/**
 * 充值页面
 */
public class RechargeActivity extends BaseActivity {
    private EditText editText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        editText = (EditText) findViewById(R.id.et_money);
        findViewById(R.id.cz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cz(v);
            }
        });
    }

    /**
     * Accepted range is 0 < amount <= 10000. For example, "0.01" and "10000" pass, while "0", "-5"
     * and "10000.5" are rejected.
     */
    public void cz(View view){
        String money = editText.getText().toString();
        if(isNullText(money)){
            ToastUtility.showToast(context,"请输入充值金额");
        } else {
            double amount;
            try {
                amount = Double.parseDouble(money);
            } catch (NumberFormatException e) {
                ToastUtility.showToast(context,"请输入正确的充值金额");
                return;
            }
            if(amount <= 0){
                ToastUtility.showToast(context,"充值金额必须大于0");
            } else if(amount > 10000){
                ToastUtility.showToast(context,"充值金额必须小于10000");
            } else {
                Intent intent = new Intent(context,MkRechChoiceActivity.class);
                // The typed text, not the parsed double, is forwarded, so "050" is passed on
                // exactly as entered.
                intent.putExtra("money",money);
                startActivity(intent);
                // This page is finished, so backing out of the choice screen does not return here.
                finish();
            }

        }
    }
}
