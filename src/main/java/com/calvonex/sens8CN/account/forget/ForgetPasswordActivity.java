/*
 * Hosts the reset steps in fragment_wrap and keeps the account and verified code that the steps
 * hand to each other through setEmail, setCode and their getters. Both values are written to the
 * saved state bundle and read back on recreation. Any step can show a temporary error bar through
 * ShowErrorMsg.
 */
package com.calvonex.sens8CN.account.forget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseActivity;

/**
 * ForgetPasswordActivity to reset password
 */

public class ForgetPasswordActivity extends BaseActivity {

  private String email;

  public String getEmail() {
    // Returns an empty string rather than null until a step has set a value.
    return TextUtils.isEmpty(email) ? "" : email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String getCode() {
    return TextUtils.isEmpty(code) ? "" : code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  private String code;
  LinearLayout errorMsgLayout;

  TextView errorMsgText;

  @Override protected void onCreate(Bundle savedInstanceState) {
    // The values are read back before super.onCreate, which is where saved fragments are restored.
    if (savedInstanceState != null) {
      email = savedInstanceState.getString("email");
      code = savedInstanceState.getString("code");
    }
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_forget_password);
    setTitle(R.string.forget_password);
    // Only a fresh start adds ForgetFirstFragment. After recreation, the fragment manager restores
    // whichever step was showing.
    if (savedInstanceState == null) {
      ForgetFirstFragment fragment = new ForgetFirstFragment();
      getSupportFragmentManager().beginTransaction().replace(R.id.fragment_wrap, fragment).commit();
    }
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("email", email);
    outState.putString("code", code);
  }


  @Override public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater menuInflater = new MenuInflater(this);
    menuInflater.inflate(R.menu.forget_menu,menu);
    MenuItem MenuItem = menu.findItem(R.id.item_close);
    // Forces the close item into the action bar instead of the overflow menu.
    MenuItemCompat.setShowAsAction(MenuItem,MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId()==R.id.item_close){
      // Close ends the whole flow, whichever step is showing.
      finish();
    }
    return super.onOptionsItemSelected(item);
    }

  public static void launch(Context context) {
    Intent intent = new Intent();
    intent.setClass(context, ForgetPasswordActivity.class);
    context.startActivity(intent);
  }

  public void ShowErrorMsg(String msg){
    errorMsgText.setText(msg);
    // show the error bar for three seconds
    if(errorMsgLayout.getVisibility() == View.GONE) {
      errorMsgLayout.setVisibility(View.VISIBLE);
      errorMsgLayout.postDelayed(new Runnable() {
        @Override
        public void run() {
          errorMsgLayout.setVisibility(View.GONE);
        }
      },3000);
    }
  }
}
