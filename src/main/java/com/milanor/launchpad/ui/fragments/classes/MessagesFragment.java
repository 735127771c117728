/*
 * Builds the reply screen for one message thread on top of BaseMessagesFragment, using the view
 * model, adapter, root message and the load and send methods it inherits. The layout is inflated
 * through data binding and the list is attached to the inherited adapter. The reply bar's send,
 * attachment, file and video buttons are wired up, and the bar is shown only when the root message
 * grants reply permission.
 */
package com.milanor.launchpad.ui.fragments.classes;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.databinding.MessageBinding;
import com.milanor.launchpad.model.classes.Class;
import com.milanor.launchpad.model.classes.ClassDetails;
import com.milanor.launchpad.model.classes.Message;

public class MessagesFragment extends BaseMessagesFragment {

    private MessageBinding binding;

    /**
     * Packs the class, its details and the root message into the arguments bundle. A fragment made
     * with the plain constructor has none of them.
     */
    public static MessagesFragment newInstance(Class classModel, ClassDetails classDetails, Message rootMessage) {
        Bundle args = new Bundle();
        args.putParcelable("class", classModel);
        args.putParcelable("class_details", classDetails);
        args.putParcelable("message", rootMessage);
        MessagesFragment fragment = new MessagesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept in a field because onViewCreated, which runs after this, reaches the
        // recycler view and buttons through it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_messages, container, false);
        binding.setViewModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        binding.recyclerView.setAdapter(adapter);

        binding.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply();
            }
        });

        final View attachmentContainer = view.findViewById(R.id.attachment_container);
        // Both animations are loaded once here and reused on every tap.
        final Animation rotateForward = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_forward);
        final Animation rotateBackward = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_backward);
        binding.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's tag holds whether the attachment container is shown
                Object tag = v.getTag();
                // A tag that was never set counts as hidden, so the first tap opens the container.
                // A null tag gives show false, so the container becomes visible, the forward
                // rotation runs and the tag turns true. The next tap reverses all three.
                boolean show = tag != null && (boolean) tag;
                if (show) {
                    attachmentContainer.setVisibility(View.GONE);
                    v.startAnimation(rotateBackward);
                    v.setTag(false);
                } else {
                    attachmentContainer.setVisibility(View.VISIBLE);
                    v.startAnimation(rotateForward);
                    v.setTag(true);
                }
            }
        });
        binding.fileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFilePermission();
            }
        });
        binding.videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVideoDialog();
            }
        });

        // A null root message, or one without reply permission, hides the whole reply bar, so
        // send, attach, file and video all become unreachable.
        boolean canSendMessage = rootMessage != null && rootMessage.getPermissions().hasReplyPermission();
        binding.containerLayout.setVisibility(canSendMessage ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_messages, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.refresh_menu:
                // The menu refresh and refresh() make the same loadMessages(false) call.
                loadMessages(false);
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void refresh() {
        loadMessages(false);
    }
}
