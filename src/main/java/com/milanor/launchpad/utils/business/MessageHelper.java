/*
 * Flattens a Message into a map of request parameters: the trimmed comment, one indexed entry per
 * file and video attachment, and the poll id when a poll is set.
 */
package com.milanor.launchpad.utils.business;

import com.milanor.launchpad.model.classes.FileAttachment;
import com.milanor.launchpad.model.classes.Message;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MessageHelper {

    public static Map<String, Object> toParams(Message message) {
        Map<String, Object> params = new HashMap<>();

        params.put("Comments", message.getComment().trim());

        // Each attachment takes its own indexed key, since a map keeps one value per key.
        if (message.getFileAttachments() != null)
            for (int i = 0; i < message.getFileAttachments().size(); i++) {
                FileAttachment fileAttachment = message.getFileAttachments().get(i);
                // The value packs URL, size and name with ~~ separators, so a first file of size
                // 120 named a.pdf gets key fileattachments[0] and a value ending ~~120~~a.pdf.
                // Locale.ENGLISH keeps the digits ASCII.
                params.put(String.format(Locale.ENGLISH, "fileattachments[%d]", i), String.format(Locale.ENGLISH, "%s~~%d~~%s", fileAttachment.getUrl(), fileAttachment.getSize(), fileAttachment.getName()));
            }

        if (message.getVideoAttachments() != null)
            for (int i = 0; i < message.getVideoAttachments().size(); i++)
                params.put(String.format(Locale.ENGLISH, "attachments[%d]", i), message.getVideoAttachments().get(i).getUrl());

        if (message.getPoll() != null)
            params.put("poll_id", message.getPoll().getId());

        return params;
    }
}
