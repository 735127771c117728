/*
 * Lets the user write a new discussion post for a class, optionally attach a poll made on another
 * screen, and post it to the class's comments endpoint. The binding is inflated in onCreateView
 * and the text watcher is attached in onViewCreated. Every edit invalidates the options menu, so
 * onPrepareOptionsMenu re-checks whether the done item should show. The poll screen is started and
 * its result accepted under the same request code 4. newMessage, viewModel, currentClass and
 * classDetails are inherited from BaseMessagesFragment and shared with it.
 */
package com.milanor.launchpad.ui.fragments.classes;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.milanor.ausd.android.R;
import com.milanor.launchpad.activity.classes.AddPollActivity;
import com.milanor.launchpad.databinding.DiscussionBinding;
import com.milanor.launchpad.http.parser.MessageSendParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.classes.Poll;
import com.milanor.launchpad.model.events.MessageSendEvent;
import com.milanor.launchpad.utils.business.MessageHelper;

import java.util.Locale;

public class AddDiscussionFragment extends BaseMessagesFragment{

    /**
     * Null until onCreateView runs; onViewCreated, onPrepareOptionsMenu and the watcher's menu
     * refresh all dereference it, so they depend on the view having been inflated first.
     */
    private DiscussionBinding binding = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleResource(R.string.create_discussion);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_add_discussion, container, false);
        // Binds the inherited view model into the layout, so changes made to it later, such as the
        // poll set in onActivityResult, show up on screen.
        binding.setMessageViewModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.messageEdit.addTextChangedListener(new EditorWatcher());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_add_discussion, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The text is trimmed before the empty check, so an entry of only spaces such as "   "
        // still hides done.
        menu.findItem(R.id.done_menu).setVisible(!TextUtils.isEmpty(binding.messageEdit.getText().toString().trim()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.poll_menu:
                Intent intent = new Intent(getContext(), AddPollActivity.class);
                // These are the same keys AddPollFragment reads from its arguments for the class
                // and its details.
                intent.putExtra("class", currentClass);
                intent.putExtra("class_details", classDetails);
                // Request code 4 must match the check in onActivityResult, or the returned poll is
                // ignored.
                startActivityForResult(intent, 4);
                return true;

            case R.id.file_menu:
                requestFilePermission();
                // File and video break out of the switch and still reach super, while poll and
                // done return true and skip it.
                break;

            case R.id.video_menu:
                showVideoDialog();
                break;

            case R.id.done_menu:
                // The screen closes in onEvent(MessageSendEvent), once the server has the message.
                sendReply();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 4 && resultCode == Activity.RESULT_OK){
            // AddPollFragment returns the created poll under "poll". Storing it on newMessage puts
            // it into the params that sendReply builds through MessageHelper.toParams, and the
            // view model shows it.
            Poll poll = data.getParcelableExtra("poll");
            newMessage.setPoll(poll);
            viewModel.updatePoll(poll);
        }
    }

    @Override
    void sendReply() {
        showProgress();
        // The class ID is formatted with Locale.ENGLISH so its digits stay ASCII in the URL.
        // ParentId 0 is sent together with the message's own params.
        getRequestQueue().add(new ApiRequest<>(Request.Method.POST,
                String.format(Locale.ENGLISH, "https://api.lms.example/classes/%d/comments", currentClass.getId()),
                new MessageSendListener(),
                new MessageSendParser())
                .addParamValue("ParentId", 0)
                .addParams(MessageHelper.toParams(newMessage))
                .enableAuthToken());
    }

    @Override
    public void onEvent(MessageSendEvent event) {
        dismissProgress();
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    protected void refreshMessages(){
    }

    @Override
    public void onRefresh() {
        // Delegates to the inherited loadMessages with false.
        loadMessages(false);
    }

    private class EditorWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable editable) {
            // Invalidating the menu makes the system call onPrepareOptionsMenu again, which
            // updates the done item's visibility for the new text.
            getActivity().invalidateOptionsMenu();
        }
    }
}
