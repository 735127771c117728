/*
 * Lets a poll option row report a tap on its option to the adapter.
 */
package com.milanor.launchpad.adapter;

import com.milanor.launchpad.model.classes.PollOption;

interface PollCallback {
    void onOptionSelected(PollOption option);
}
