/*
 * Base adapter for a fixed list of login methods given at construction; subclasses create the
 * holders. Binding hands each holder its method and the shared callback. The holder turns a tap
 * anywhere on the row into onLoginTypeSelected with that method's type.
 */
package com.milanor.launchpad.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.milanor.launchpad.callback.OnLoginInteractionCallback;
import com.milanor.launchpad.model.login.LoginMethod;

import java.util.List;

/**
 * Login methods adapter abstract implementation
 *
 * @param <T> type of list adapter ViewHolder
 */
public abstract class LoginAdapter<T extends LoginAdapter.LoginViewHolder> extends RecyclerView.Adapter<T> {
    private final OnLoginInteractionCallback callback;
    private final List<LoginMethod> loginMethods;

    protected LoginAdapter(List<LoginMethod> loginMethods, OnLoginInteractionCallback callback) {
        this.loginMethods = loginMethods;
        this.callback = callback;
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        holder.bind(loginMethods.get(position), callback);
    }

    @Override
    public int getItemCount() {
        return loginMethods != null ? loginMethods.size() : 0;
    }

    public static class LoginViewHolder extends RecyclerView.ViewHolder {

        protected LoginViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(final LoginMethod loginMethod, final OnLoginInteractionCallback callback) {
            // The listener is set again on every bind, so a recycled holder reports the method of
            // its current row, not an earlier one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onLoginTypeSelected(loginMethod.getType());
                }
            });
        }
    }
}
