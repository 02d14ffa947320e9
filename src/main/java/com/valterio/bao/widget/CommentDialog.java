package com.valterio.bao.widget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.device.DeviceUtils;

import com.valterio.bao.R;

/**
 * 评论输入弹框
 *
 * Sits at the bottom of the screen with the keyboard up. The title is the input's hint. "发送"
 * hands the text to the SendListener with the dialog's level (1 = a comment on the article,
 * 2 = a reply to a comment) and closes the dialog; an empty text is not sent.
 */
public class CommentDialog extends DialogFragment {

    /**
     * Gets the text to send and the level the dialog was opened with.
     */
    public interface SendListener {
        void sendComment(int level, String content);
    }

    private int level;
    private String title;
    private SendListener listener;

    /**
     * Only for the FragmentManager, which re-creates a dialog through this constructor after the
     * activity was re-created. The listener cannot be restored, so such a dialog sends nothing.
     */
    public CommentDialog() {
    }

    public CommentDialog(int level, String title, SendListener listener) {
        this.level = level;
        this.title = title;
        this.listener = listener;
        // Level and title survive a re-creation through the arguments.
        Bundle args = new Bundle();
        args.putInt("level", level);
        args.putString("title", title);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        Bundle args = getArguments();
        if (args != null) {
            level = args.getInt("level");
            title = args.getString("title");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_comment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final EditText input = view.findViewById(R.id.dialog_comment_input);
        input.setHint(title == null ? "" : title);
        input.requestFocus();
        view.findViewById(R.id.dialog_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = input.getText().toString().trim();
                if (content.isEmpty()) {
                    DeviceUtils.showToast("评论内容不能为空");
                    return;
                }
                if (listener != null) {
                    listener.sendComment(level, content);
                }
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full width at the bottom, with the keyboard shown and the window pushed up above it.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }
}
