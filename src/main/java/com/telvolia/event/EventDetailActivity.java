/*
 * Shows one event's details: month, day, title, date range, venue, location and contact. They come
 * from the intent extras "title", "url" and "event", which EventPresenter.onItemClick packs. Month
 * and day are read as stored on the event, where EventAdapter puts them while binding the row.
 * onCreate reads the extras first, then runs setupToolbar, bindViews, setListeners and fillData in
 * order, because listeners and data need the views bindViews finds. The email and website buttons
 * are enabled or shown depending on whether an email address or url came with the event.
 */
package com.telvolia.event;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.view.View;
import android.widget.ImageButton;

import com.telvolia.BaseActivity;
import com.telvolia.R;
import com.telvolia.bean.NormalEvent;
import com.telvolia.custom.SemiboldButton;
import com.telvolia.custom.SemiboldTextView;
import com.telvolia.util.DateUtils;

public class EventDetailActivity extends BaseActivity {

    private String title;
    private String url;
    private NormalEvent event;
    private String email;

    private ImageButton emailButton;
    private SemiboldTextView monthText;
    private SemiboldTextView dayText;
    private SemiboldTextView titleText;
    private SemiboldTextView dateText;
    private SemiboldTextView boothText;
    private SemiboldTextView locationText;
    private SemiboldTextView contactNameText;
    private SemiboldTextView phoneText;
    private SemiboldButton websiteButton;

    private View.OnClickListener emailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Uri.fromParts builds a mailto URI with the address as its scheme-specific part. With
            // ACTION_SENDTO, that targets apps that handle mailto addresses.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", email, null
            ));
            startActivity(emailIntent);
        }
    };

    private View.OnClickListener websiteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent websiteIntent = new Intent(Intent.ACTION_VIEW);
            // Reached only when a url exists, because onCreate hides this button when the url is
            // empty.
            websiteIntent.setData(Uri.parse(url));
            startActivity(websiteIntent);
        }
    };

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The icon is set before setSupportActionBar hands the toolbar over. Taps on it arrive in
        // onSupportNavigateUp.
        toolbar.setNavigationIcon(R.drawable.previousarrow);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The toolbar title is hidden because the event title is shown in titleText instead.
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    private void bindViews() {
        emailButton = (ImageButton) findViewById(R.id.email_ib);
        monthText = (SemiboldTextView) findViewById(R.id.month_tv);
        dayText = (SemiboldTextView) findViewById(R.id.day_tv);
        titleText = (SemiboldTextView) findViewById(R.id.title_tv);
        dateText = (SemiboldTextView) findViewById(R.id.date_tv);
        boothText = (SemiboldTextView) findViewById(R.id.booth_tv);
        locationText = (SemiboldTextView) findViewById(R.id.location_tv);
        contactNameText = (SemiboldTextView) findViewById(R.id.contact_name_tv);
        phoneText = (SemiboldTextView) findViewById(R.id.phone_tv);
        websiteButton = (SemiboldButton) findViewById(R.id.event_website_btn);
    }

    private void setListeners() {
        emailButton.setOnClickListener(emailClickListener);
        websiteButton.setOnClickListener(websiteClickListener);
    }

    private void fillData() {
        String month = event.getMonth();
        String day = event.getDay();
        // Both ends are reformatted to yyyy/MM/dd and joined with a hyphen, giving a single
        // start-end string.
        String date = DateUtils.reformatDate("yyyy-MM-dd'T'hh:mm:ss", event.getEventStartDate(), "yyyy/MM/dd")
                + "-" + DateUtils.reformatDate("yyyy-MM-dd'T'hh:mm:ss", event.getEventEndDate(), "yyyy/MM/dd");
        String booth = event.getVenue();
        String location = event.getLocation();
        String contactName = event.getContactName();
        String contact = event.getContactPhone();

        monthText.setText(month);
        dayText.setText(day);
        // The title comes from the "title" extra, not from the event object.
        titleText.setText(title);
        dateText.setText(date);
        boothText.setText(booth);
        locationText.setText(location);
        contactNameText.setText(contactName);
        phoneText.setText(contact);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Treats the up arrow as back, so this screen finishes like a back press instead of
        // opening a parent screen.
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);
        // A 200 ms ChangeBounds moves the title, month and day views, which
        // EventPresenter.onItemClick names as shared elements, from the list row into place.
        getWindow().setSharedElementEnterTransition(new ChangeBounds().setDuration(200L));

        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            title = bundle.getString("title");
            url = bundle.getString("url");
            event = (NormalEvent) bundle.getParcelable("event");
            // The contact email is kept apart from the event so the click listener and the enable
            // check below can use it.
            email = event.getContactEmail();
        }

        setupToolbar();
        bindViews();
        setListeners();
        fillData();

        // With an address, the button is enabled and drawn white. Without one, it is disabled and
        // tinted with the t_white colour resource.
        if (!TextUtils.isEmpty(email)) {
            emailButton.setEnabled(true);
            emailButton.setColorFilter(Color.WHITE);
        } else {
            emailButton.setEnabled(false);
            DrawableCompat.setTint(emailButton.getDrawable(), ContextCompat.getColor(this, R.color.t_white));
        }
        // GONE rather than INVISIBLE, so a missing url leaves no empty gap in the layout.
        websiteButton.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
    }
}
