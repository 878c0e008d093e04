/*
 * Six single-character EditText boxes act as one six-character password field. A shared
 * TextWatcher trims each box to one character and advances focus, and a key listener makes Delete
 * in an empty box clear and focus the box to its left. Every change reports all six values to the
 * registered PasswordRefreshListener. initView wires these listeners from both constructors, so
 * all six box ids must exist in password_enter_layout. The first box gets no key listener because
 * nothing lies to its left, and the sixth has no box to advance to.
 */
package com.calvonex.sens8CN.ui;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.util.DebugLog;

public class PasswordEnterLayout extends ConstraintLayout {
  private EditText pwd1Edt;
  private EditText pwd2Edt;
  private EditText pwd3Edt;
  private EditText pwd4Edt;
  private EditText pwd5Edt;
  private EditText pwd6Edt;

  /**
   * Receives the current text of all six boxes, in order, each empty or one character, after any
   * edit.
   */
  public interface PasswordRefreshListener {
    void RefreshPassword(String pwd1, String pwd2, String pwd3, String pwd4, String pwd5, String pwd6);
  }

  public void setPasswordRefreshListener(PasswordRefreshListener passwordRefreshListener) {
    this.passwordRefreshListener = passwordRefreshListener;
  }

  private PasswordRefreshListener passwordRefreshListener;

  /**
   * One watcher is shared by all six boxes and cannot tell them apart except through focus, so it
   * assumes the edited box is the focused one.
   */
  private TextWatcher customTextWatcher = new TextWatcher() {
    // Index where the latest change began; onTextChanged writes it and afterTextChanged reads it
    // to tell which character is new.
    private int start;

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      DebugLog.d("text change : " + String.format("start:%d;before:%d;count:%d", i, i1, i2));
      start = i;
    }

    @Override
    public void afterTextChanged(Editable editable) {
      DebugLog.d("text change : after ---> " + editable.toString());
      // An emptied box reports the change but keeps focus where it is; moving back is handled by
      // the key listener.
      if (editable.length() == 0) {
        RefreshPwd();
        return;
      } else if (editable.length() == 1) {
        // The first character in a box moves focus to the next box.
        RequestNextEdit();
      }
      // A second character typed into a full box keeps only the new one. If the box holds 3 and
      // the user types 7 before it, start is 0, the text is 73, and delete(1,2) leaves 7. Typing 7
      // after the 3 gives start 1 and text 37, and delete(0,1) leaves 7.
      if (editable.length() == 2) {
        if (start == 0) {
          editable.delete(1, 2);
        } else {
          editable.delete(0, 1);
        }
      } else if (editable.length() > 2) {
        // A paste of several characters keeps only the last one; for example, 1234 becomes 4.
        editable.delete(0, editable.length() - 1);
      }
      RefreshPwd();
    }
  };
  private View.OnKeyListener edtKeyListener = new View.OnKeyListener() {
    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
      // On key-down of Delete in an empty box, the previous box is cleared and focused, so
      // repeated backspace walks left.
      if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
        EditText edt = (EditText) view;
        if (TextUtils.isEmpty(edt.getText().toString())) {
          deleteLeftEdit();
        }
      } else if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_UP) {
        // The matching key-up is consumed; every other key returns false so the EditText handles
        // it normally.
        return true;
      }
      return false;
    }
  };

  /**
   * Moves focus one box right, based on which box is focused. Nothing happens when the sixth box,
   * or no box, has focus.
   */
  private void RequestNextEdit() {
    if (pwd1Edt.isFocused()) {
      pwd2Edt.requestFocus();
    } else if (pwd2Edt.isFocused()) {
      pwd3Edt.requestFocus();
    } else if (pwd3Edt.isFocused()) {
      pwd4Edt.requestFocus();
    } else if (pwd4Edt.isFocused()) {
      pwd5Edt.requestFocus();
    } else if (pwd5Edt.isFocused()) {
      pwd6Edt.requestFocus();
    }
  }

  /**
   * Clears and focuses the box left of the focused one. With the first box focused, nothing
   * changes.
   */
  private void deleteLeftEdit() {
    if (pwd2Edt.isFocused()) {
      pwd1Edt.setText("");
      pwd1Edt.requestFocus();
    } else if (pwd3Edt.isFocused()) {
      pwd2Edt.setText("");
      pwd2Edt.requestFocus();

    } else if (pwd4Edt.isFocused()) {
      pwd3Edt.setText("");
      pwd3Edt.requestFocus();

    } else if (pwd5Edt.isFocused()) {
      pwd4Edt.setText("");
      pwd4Edt.requestFocus();

    } else if (pwd6Edt.isFocused()) {
      pwd5Edt.setText("");
      pwd5Edt.requestFocus();

    }
  }

  /**
   * Reports all six boxes even when only one changed; with no listener set, nothing is reported.
   */
  private void RefreshPwd() {
    if (null != passwordRefreshListener) {
      passwordRefreshListener.RefreshPassword(pwd1Edt.getText().toString(), pwd2Edt.getText().toString(), pwd3Edt.getText().toString(), pwd4Edt.getText().toString(), pwd5Edt.getText().toString(), pwd6Edt.getText().toString());
    }
  }

  private EditText nextEdt;
  private View.OnFocusChangeListener hasFocusListener = new OnFocusChangeListener() {
    @Override
    public void onFocusChange(View view, boolean b) {
      if (b) {
        if (view == pwd1Edt) {
          nextEdt = pwd2Edt;
        } else if (view == pwd2Edt) {
          nextEdt = pwd3Edt;
        } else if (view == pwd3Edt) {
          nextEdt = pwd4Edt;
        } else if (view == pwd4Edt) {
          nextEdt = pwd5Edt;
        } else if (view == pwd5Edt) {
          nextEdt = pwd6Edt;
        } else {
          nextEdt = null;
        }
      }
    }
  };

  public PasswordEnterLayout(Context context) {
    super(context);
    initView(context);
  }

  public PasswordEnterLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  private void initView(Context context) {
    // Inflates into this layout itself, so the six boxes become its children and the findViewById
    // calls below can find them.
    LayoutInflater.from(context).inflate(R.layout.password_enter_layout, this);
    pwd1Edt = findViewById(R.id.pwd1_edt);
    pwd2Edt = findViewById(R.id.pwd2_edt);
    pwd3Edt = findViewById(R.id.pwd3_edt);
    pwd4Edt = findViewById(R.id.pwd4_edt);
    pwd5Edt = findViewById(R.id.pwd5_edt);
    pwd6Edt = findViewById(R.id.pwd6_edt);
    pwd1Edt.addTextChangedListener(customTextWatcher);
    pwd1Edt.setOnFocusChangeListener(hasFocusListener);
    pwd2Edt.addTextChangedListener(customTextWatcher);
    pwd2Edt.setOnFocusChangeListener(hasFocusListener);
    pwd2Edt.setOnKeyListener(edtKeyListener);
    pwd3Edt.addTextChangedListener(customTextWatcher);
    pwd3Edt.setOnFocusChangeListener(hasFocusListener);
    pwd3Edt.setOnKeyListener(edtKeyListener);
    pwd4Edt.addTextChangedListener(customTextWatcher);
    pwd4Edt.setOnFocusChangeListener(hasFocusListener);
    pwd4Edt.setOnKeyListener(edtKeyListener);
    pwd5Edt.addTextChangedListener(customTextWatcher);
    pwd5Edt.setOnFocusChangeListener(hasFocusListener);
    pwd5Edt.setOnKeyListener(edtKeyListener);
    pwd6Edt.addTextChangedListener(customTextWatcher);
    pwd6Edt.setOnFocusChangeListener(hasFocusListener);
    pwd6Edt.setOnKeyListener(edtKeyListener);
  }

  // 设置密码
  public void SetPassword(String password) {
    // Needs at least six characters; a shorter string makes charAt throw
    // StringIndexOutOfBoundsException. Each setText runs the shared watcher, so the listener is
    // called once per box and focus may move as the boxes fill.
    pwd1Edt.setText(String.valueOf(password.charAt(0)));
    pwd2Edt.setText(String.valueOf(password.charAt(1)));
    pwd3Edt.setText(String.valueOf(password.charAt(2)));
    pwd4Edt.setText(String.valueOf(password.charAt(3)));
    pwd5Edt.setText(String.valueOf(password.charAt(4)));
    pwd6Edt.setText(String.valueOf(password.charAt(5)));
  }

  // 设置是否能够编辑
  public void setCanEdit(boolean canEdit) {
    // Enables or disables all six boxes together; the listeners stay attached either way.
    pwd1Edt.setEnabled(canEdit);
    pwd2Edt.setEnabled(canEdit);
    pwd3Edt.setEnabled(canEdit);
    pwd4Edt.setEnabled(canEdit);
    pwd5Edt.setEnabled(canEdit);
    pwd6Edt.setEnabled(canEdit);
  }

}
