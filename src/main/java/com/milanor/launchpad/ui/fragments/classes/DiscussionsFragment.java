/*
 * Lists a class's discussion threads and keeps them in step with message events. loadMessages
 * requests the comments of currentClass, and the loaded handler either replaces the top-level list
 * or attaches replies to one thread. Send, delete and edit events then change the tree held in
 * messages and redraw the affected thread. Only the class owner sees the add button, which
 * opens AddDiscussionActivity and reloads quietly when that screen returns RESULT_OK.
 * currentClass, classDetails and adapter come from BaseMessagesFragment.
 */
package com.milanor.launchpad.ui.fragments.classes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.milanor.ausd.android.R;
import com.milanor.launchpad.activity.classes.AddDiscussionActivity;
import com.milanor.launchpad.activity.classes.MessagesActivity;
import com.milanor.launchpad.http.parser.MessagesParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.classes.Class;
import com.milanor.launchpad.model.classes.ClassDetails;
import com.milanor.launchpad.model.classes.Message;
import com.milanor.launchpad.model.classes.MessagesResponse;
import com.milanor.launchpad.model.events.MessageDeleteEvent;
import com.milanor.launchpad.model.events.MessageEditEvent;
import com.milanor.launchpad.model.events.MessageSendEvent;
import com.milanor.launchpad.model.events.MessagesLoadedEvent;

import java.util.List;
import java.util.Locale;

public class DiscussionsFragment extends BaseMessagesFragment {

    /**
     * Holds the top-level discussions from the last thread -1 load and stays null until that load
     * arrives. Reply loads and send, delete and edit events change messages inside this list.
     */
    private List<Message> messages;

    public static DiscussionsFragment create(Class schoolClass, ClassDetails classDetails) {
        Bundle args = new Bundle();
        args.putParcelable("class", schoolClass);
        args.putParcelable("class_details", classDetails);
        DiscussionsFragment fragment = new DiscussionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discussions, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);

        FloatingActionButton fab = view.findViewById(R.id.add);
        // Non-owners get GONE, so the button takes up no space in the layout.
        fab.setVisibility(classDetails.isClassOwner() ? View.VISIBLE : View.GONE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AddDiscussionActivity.class);
                intent.putExtra("class", currentClass);
                intent.putExtra("class_details", classDetails);
                // 19 is the request code that onActivityResult checks to know the add screen has
                // finished.
                startActivityForResult(intent, 19);
            }
        });

        // The first load shows progress; the quiet reload after adding a discussion passes true
        // instead.
        loadMessages(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add screen, or any other request code, leaves the list unchanged.
        if (requestCode == 19 && resultCode == Activity.RESULT_OK) {
            loadMessages(true);
        }
    }

    @Override
    public void onMessageClick(Message message) {
        // The thread opens in MessagesActivity with the class, its details and the tapped message
        // as extras.
        Intent intent = new Intent(getContext(), MessagesActivity.class);
        intent.putExtra("class", currentClass);
        intent.putExtra("class_details", classDetails);
        intent.putExtra("message", message);
        startActivity(intent);
    }

    @Override
    public void onMessageDelete(Message message) {
        String url = String.format(Locale.ENGLISH, "https://api.example/classes/%d/comments/%d",
                currentClass.getId(), message.getId());
        ApiRequest request = new ApiRequest(Request.Method.DELETE, url).enableAuthToken();
        getRequestQueue().add(request);

        adapter.remove(message);
    }

    @Override
    protected void refreshMessages() {
    }

    @Override
    public void refresh() {
        // Unlike the reload after adding a discussion, refresh shows progress.
        loadMessages(false);
    }

    @Override
    void loadMessages(boolean background) {
        // When background is true, showProgress is skipped, so the list updates without a
        // progress indicator.
        if (!background) {
            showProgress();
        }
        String url = String.format(Locale.ENGLISH, "https://api.example/classes/%d/comments", currentClass.getId());
        // The listener is given -1L, so the event it produces takes the top-level branch in
        // onEvent.
        ApiRequest<MessagesResponse> request = new ApiRequest<>(Request.Method.GET,
                url, new MessagesListener(-1L), new MessagesParser()).enableAuthToken();
        getRequestQueue().add(request);
    }

    @Override
    public void onEvent(MessagesLoadedEvent event) {
        dismissProgress();

        MessagesResponse response = event.getResponse();
        // This local list shadows the field, which is why the field is written as this.messages
        // below.
        List<Message> messages = response.getMessages();

        // Thread id -1 marks the top-level list of discussions
        if (event.getThreadId() == -1L) {
            this.messages = messages;
            adapter.setItems(this.messages);
        } else {
            // For a thread load, the thread is found in the current top-level list, its replies
            // are replaced with the loaded ones, and its row is then redrawn.
            Message message = findMessageById(this.messages, event.getThreadId());
            message.setReplies(messages);

            updateMessageItem(this.messages, event.getThreadId());
        }
    }

    @Override
    public void onEvent(MessageSendEvent event) {
        Message sent = event.getResponse().getMessage();
        // The sent reply is inserted into the tree under its thread; for example, a reply in
        // thread 5 redraws discussion 5.
        insertReply(messages, sent);

        updateMessageItem(messages, sent.getThreadId());
    }

    @Override
    public void onEvent(MessageDeleteEvent event) {
        // Events sent by this fragment are skipped, so only changes made elsewhere are applied to
        // the list here.
        if (event.getSender() != this) {
            Message message = event.getMessage();
            // A message whose id equals its thread id is a top-level discussion. Message 5 in
            // thread 5 is removed from the adapter, while message 9 in thread 5 is removed from
            // thread 5's replies and thread 5 is redrawn.
            if (message.getId() == message.getThreadId()) {
                adapter.remove(message);
            } else {
                removeFromTree(messages, message);
                updateMessageItem(messages, message.getThreadId());
            }

        }
    }

    @Override
    public void onEvent(MessageEditEvent event) {
        if (event.getSender() != this) {
            Message message = event.getMessage();
            // The edited copy replaces the matching message in the tree, and its thread is
            // redrawn.
            updateInTree(messages, message);
            updateMessageItem(messages, message.getThreadId());
        }
    }
}
