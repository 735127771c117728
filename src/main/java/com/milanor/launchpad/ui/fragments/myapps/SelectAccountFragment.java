/*
 * Lets the user pick one of an SSO extension's user accounts from a list. onCreate reads the
 * extension and an options bundle from the fragment arguments. onViewCreated fills the list from
 * the extension's user accounts. A tap starts the SSO application with the chosen account and
 * closes the host activity.
 */
package com.milanor.launchpad.ui.fragments.myapps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.adapter.SsoAccountsAdapter;
import com.milanor.launchpad.model.ssoapps.SsoExtension;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;
import com.milanor.launchpad.utils.NavigationUtils;

public class SelectAccountFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    @BindView(android.R.id.list) protected ListView listView;

    private SsoExtension ssoExtension;
    private Bundle options;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required: without them, or without the extension, getUserauth in
        // onViewCreated fails with a null reference.
        ssoExtension = getArguments().getParcelable("saf.accounts.key");
        options = getArguments().getBundle("nu.options.key");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitleResource(R.string.app_select_account);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_account, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView.setOnItemClickListener(this);
        // The adapter receives the same list that onItemClick indexes, so a row position maps
        // straight to its account.
        listView.setAdapter(new SsoAccountsAdapter(getActivity(), R.layout.select_account_item, ssoExtension.getUserauth()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NavigationUtils.startSsoApplication(getActivity(), ssoExtension,
                ssoExtension.getUserauth().get(position), options);
        // The host activity is finished, so pressing back after launching does not return to this
        // picker.
        getActivity().finish();
    }
}
