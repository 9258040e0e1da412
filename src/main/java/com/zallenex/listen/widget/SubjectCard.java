/*
 * Vertical card for a subject. It shows a header inflated from subject_head with the description
 * and, if the cover cache already holds it, the subject picture, followed by a SubjectBooksView
 * that takes the remaining height. No image is loaded here when the cache misses, so the logo
 * keeps its layout default.
 */
package com.zallenex.listen.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallenex.listen.App;
import com.zallenex.listen.R;
import com.zallenex.listen.model.Subject;
import com.zallenex.listen.net.Logger;

public class SubjectCard extends LinearLayout {
    protected SubjectBooksView listView;
    protected Subject      subject;

    public SubjectCard(Context context, Subject subject) {
        super(context);
        this.subject = subject;
        this.setOrientation(VERTICAL);
        View view = View.inflate(getContext(), R.layout.subject_head, this);
        ImageView imageView = (ImageView)view.findViewById(R.id.logo);
        TextView textView = (TextView)view.findViewById(R.id.desc);
        textView.setText(subject.description);
        
        Bitmap bitmap = App.getInstance().coverCache.get(subject.picture);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        
        if (subject!= null) {
            Logger.info(SubjectCard.class, subject.toString());
        }

        this.listView = new SubjectBooksView(getContext(), subject);

        // Weight 1 lets the book list fill the space left below the header.
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, 1.0F);
        this.addView(this.listView, params);
    }

    public final SubjectBooksView getListView() {
        return listView;
    }
}
