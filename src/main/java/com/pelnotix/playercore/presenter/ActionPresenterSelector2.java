/*
 * Picks one of two presenters for each Action; they differ only in the layout they inflate. The
 * one-line layout is used when label2 is null or empty, and the two-line layout otherwise. Binding
 * sets the padding from whether the action has an icon, places the icon at the start of the button
 * and joins the labels with a line break. Unbinding removes the icon and padding, so a recycled
 * view carries over neither.
 */
package com.pelnotix.playercore.presenter;

import android.graphics.drawable.Drawable;
import android.support.v17.leanback.widget.Action;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.PresenterSelector;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pelnotix.playercore.R;

/**
 * Presenters of the detail screen's action buttons (play, favourite, comments, cast): a one-line
 * button for an action with one label, a two-line button when it also has a second label. The
 * action's icon stands before its text.
 */
public class ActionPresenterSelector2 extends PresenterSelector {
    private final Presenter mOneLineActionPresenter = new ActionPresenter(R.layout.lb_action_1_line);
    private final Presenter mTwoLineActionPresenter = new ActionPresenter(R.layout.lb_action_2_lines);
    /**
     * Listing both presenters lets the leanback adapter know every view type it may be asked for.
     */
    private final Presenter[] mPresenters = new Presenter[] {mOneLineActionPresenter, mTwoLineActionPresenter};

    @Override
    public Presenter getPresenter(Object item) {
        Action action = (Action) item;
        // Every item must be an Action, or the cast throws ClassCastException; an action with both
        // labels set gets the two-line presenter.
        return TextUtils.isEmpty(action.getLabel2()) ? mOneLineActionPresenter : mTwoLineActionPresenter;
    }

    @Override
    public Presenter[] getPresenters() {
        return mPresenters;
    }

    static class ActionViewHolder extends Presenter.ViewHolder {
        Button mButton;

        ActionViewHolder(View view) {
            super(view);
            // Both layouts must contain a Button with id lb_action_button, or the cast fails.
            mButton = (Button) view.findViewById(R.id.lb_action_button);
        }
    }

    static class ActionPresenter extends Presenter {
        private final int layout;

        ActionPresenter(int layout) {
            this.layout = layout;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            return new ActionViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            Action action = (Action) item;
            ActionViewHolder vh = (ActionViewHolder) viewHolder;
            Drawable icon = action.getIcon();
            if (icon != null) {
                int startPadding = vh.view.getResources().getDimensionPixelSize(R.dimen.lb_action_with_icon_padding_start);
                int endPadding = vh.view.getResources().getDimensionPixelSize(R.dimen.lb_action_with_icon_padding_end);
                // With an icon, start and end padding are separate sizes; setPaddingRelative swaps
                // them in right-to-left layouts.
                vh.view.setPaddingRelative(startPadding, 0, endPadding, 0);
            } else {
                int padding = vh.view.getResources().getDimensionPixelSize(R.dimen.lb_action_padding_horizontal);
                vh.view.setPaddingRelative(padding, 0, padding, 0);
            }
            vh.mButton.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
            CharSequence label1 = action.getLabel1();
            CharSequence label2 = action.getLabel2();
            // An empty label2 shows label1 alone, and an empty label1 shows label2 alone. When
            // both are set, the button shows them on two lines, so "Play" and "HD" become
            // "Play\nHD".
            if (TextUtils.isEmpty(label2)) {
                vh.mButton.setText(label1);
            } else if (TextUtils.isEmpty(label1)) {
                vh.mButton.setText(label2);
            } else {
                vh.mButton.setText(label1 + "\n" + label2);
            }
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
            ActionViewHolder vh = (ActionViewHolder) viewHolder;
            vh.mButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            // Binding always sets the padding again, so this zero padding is seen only while the
            // view is unbound.
            vh.view.setPadding(0, 0, 0, 0);
        }
    }
}
