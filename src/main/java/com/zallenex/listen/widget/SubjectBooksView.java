/*
 * Lists the books of one subject: the constructor keeps the subject and asks the loader for page 1
 * of 20 books, and buildListUrl forms each page's request from the subject id.
 */
package com.zallenex.listen.widget;

import android.content.Context;

import com.zallenex.listen.model.Subject;

public final class SubjectBooksView extends NetBookListView {
    Subject subject;

    public SubjectBooksView(Context context, Subject subject) {
        super(context);
        this.subject = subject;
        this.loader.loadPage(1, 20);
    }

    @Override
    protected final String buildListUrl(int page, int step) {
        StringBuilder builder = new StringBuilder(
                "http://api.example/json/listen/subject_listen_list.jsp?sid=");
        // Page 2 with step 20 appends p=2 and size=20 after the subject id.
        builder.append(subject.subjectId).append("&p=").append(page)
                .append("&size=").append(step); 
        return builder.toString();
    }

}
