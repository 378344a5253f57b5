package com.autonavi.etaproject.atvy;

import android.text.Editable;
import android.text.TextWatcher;

import com.autonavi.etaproject.R;
import com.autonavi.etaproject.vars;

class NicknameWatcher implements TextWatcher {
    final AtyPersonSetting setting;

    NicknameWatcher(AtyPersonSetting atyPersonSetting) {
        this.setting = atyPersonSetting;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // The current text is read from the box itself, not from the callback arguments.
        Editable text = this.setting.nicknameEdit.getText();
        if (text != null) {
            String nickname = text.toString();
            // Empty text, or text equal to vars.login_nickname, counts as unchanged. The button
            // turns gray only if avatarChanged is also false, so a changed avatar keeps save blue.
            if (nickname == null || nickname.equals("") || nickname.equals(vars.login_nickname)) {
                if (!this.setting.avatarChanged) {
                    this.setting.saveView.setTextColor(this.setting.getResources().getColor(R.color.button_text_gray_save));
                }
                this.setting.nicknameChanged = false;
                return;
            }
            this.setting.saveView.setTextColor(this.setting.getResources().getColor(R.color.button_color_blue));
            this.setting.nicknameChanged = true;
        }
    }
}
