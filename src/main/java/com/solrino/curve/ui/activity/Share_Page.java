/*
 * Lets the user post one image of a recorded drive to Facebook with an editable message, optional
 * tagged friends and an optional place. onCreate reads the record id, end coordinates and point
 * text from the intent. It loads up to three PNGs for that id from external storage, shows cropped
 * previews, prefills the message and then calls setShareModeListeners to wire every control. The
 * image handlers set uploadImg, the friend picker sets jsonArray, IDsString and namesString, and
 * the place picker sets placeID; the share button reads these fields when it builds a Graph API
 * POST to /me/photos. Sharing opens the session, asks for publish permission when it is missing,
 * uploads, and finishes the activity once the result dialog is confirmed.
 */
package com.solrino.curve.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.curve.R;
import com.solrino.curve.global.L;
import com.solrino.curve.global.T;
import com.solrino.curve.global.V;
import com.facebook.FacebookException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphPlace;
import com.facebook.model.GraphUser;
import com.facebook.widget.FriendPickerFragment;
import com.facebook.widget.PickerFragment;
import com.facebook.widget.PlacePickerFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen built on BaseActivity; the sliding menu, the layout holder and the navigation widgets it
 * configures in onCreate are inherited rather than declared here.
 */
public class Share_Page extends BaseActivity {

    private RelativeLayout share_page = null;

    private ImageButton location_button = null;
    private TextView location_text = null;
    private ImageButton tag_friend_button = null;
    private TextView tag_friend_text = null;

    private EditText MessageEditText;

    private Button share_button = null;
    private ImageView image_view_1 = null;
    private ImageView image_view_2 = null;
    private ImageView image_view_3 = null;
    private ImageView image_view_4 = null;
    private ImageView view_1 = null;
    private ImageView view_2 = null;
    private ImageView view_3 = null;
    private ImageView view_4 = null;
    private ImageView image_add_1 = null;
    private ImageView image_add_2 = null;
    private ImageView image_add_3 = null;
    private ImageView image_add_4 = null;

    /**
     * End coordinates of the drive, read from the intent; they stay 0 when no extras arrive, and
     * the place picker is centered on them.
     */
    private double endLat = 0;
    private double endLon = 0;

    /**
     * Record id from the intent, used to build the preview file names, e.g. an id of 42 gives
     * 42_1.png, 42_2.png and 42_3.png.
     */
    private Long id = null;
    /**
     * Text passed in the intent and substituted into the share_message format string to build the
     * default message.
     */
    private String point = null;
    private Bitmap ImageView_1_Bitmap;
    private Bitmap ImageView_2_Bitmap;
    private Bitmap ImageView_3_Bitmap;
    private Bitmap ImageView_4_Bitmap;
    /**
     * Bitmap that the share button sends as the picture. The selection handlers reassign it, and
     * it always holds a full decoded file, never one of the cropped previews.
     */
    private Bitmap uploadImg;

    private String sharee_message = null;

    private List<GraphUser> tags;

    private static GraphUser USER;

    /**
     * Comma-joined ids from the last non-empty friend selection; the share button adds the tags
     * parameter only when this is set.
     */
    private String IDsString = null;
    private String namesString;

    /**
     * Permission requested before posting; hasPublishPermission compares against the same string
     * written out literally.
     */
    private static final String PERMISSION = "publish_actions";

    /**
     * Graph id of the chosen place, set only by the place picker's selection-changed listener and
     * sent as the place parameter.
     */
    private String placeID = null;

    private Bitmap share_page_bitmap;

    /**
     * Tags in the shape the photos endpoint takes, one object per friend such as
     * {"tag_uid":"123"}; rebuilt from scratch each time the friend picker is confirmed.
     */
    JSONArray jsonArray = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The inflated layout becomes the content of the inherited sliding menu, so the
        // findViewById calls below resolve against it.
        app = getLayoutInflater().inflate(R.layout.share_page, null);
        mSlidingMenu.setContent(app);

        Bundle bundle = getIntent().getExtras(); // get value from bundle
        // Without extras, id stays null and the coordinates stay 0, so the file paths below
        // contain the text null and the place picker is centered at 0,0.
        if (bundle != null) {
            id = bundle.getLong("id");
            endLat = bundle.getDouble("endLat");
            endLon = bundle.getDouble("endLon");
            point = bundle.getString("point");
        }

        findNavigation();
        V.setVisibility(back, View.VISIBLE);
        V.setVisibility(menuButton, View.GONE);
        V.setVisibility(titleText, View.VISIBLE);
        V.setVisibility(pushNavigation, View.INVISIBLE);

        titleText.setText(R.string.share_page);

        share_page = (RelativeLayout) findViewById(R.id.share_page);

        MessageEditText = (EditText) findViewById(R.id.message_edit_text);

        location_button = (ImageButton) findViewById(R.id.location_button);
        location_text = (TextView) findViewById(R.id.location_text);
        tag_friend_button = (ImageButton) findViewById(R.id.tag_friend_button);
        tag_friend_text = (TextView) findViewById(R.id.tag_friend_text);
        share_button = (Button) findViewById(R.id.share_button);
        image_view_1 = (ImageView) findViewById(R.id.image_view_1);
        image_view_2 = (ImageView) findViewById(R.id.image_view_2);
        image_view_3 = (ImageView) findViewById(R.id.image_view_3);
        image_view_4 = (ImageView) findViewById(R.id.image_view_4);
        view_1 = (ImageView) findViewById(R.id.view_1);
        view_2 = (ImageView) findViewById(R.id.view_2);
        view_3 = (ImageView) findViewById(R.id.view_3);
        view_4 = (ImageView) findViewById(R.id.view_4);
        image_add_1 = (ImageView) findViewById(R.id.image_add_1);
        image_add_2 = (ImageView) findViewById(R.id.image_add_2);
        image_add_3 = (ImageView) findViewById(R.id.image_add_3);
        image_add_4 = (ImageView) findViewById(R.id.image_add_4);

        // Only the share button uses this font, which is loaded from the app's assets.
        Typeface FuturaStd_Condensed = Typeface.createFromAsset(getAssets(), "fonts/FuturaStd-Condensed.otf");
        share_button.setTypeface(FuturaStd_Condensed);

        tags = new ArrayList<GraphUser>();

        // Previews are read from DrivingCurve/History on external storage, named by id and slot;
        // decodeFile gives null for a missing or unreadable file, which the null checks below
        // allow for.
        String extStorage = Environment.getExternalStorageDirectory().toString();
        ImageView_1_Bitmap =
                BitmapFactory.decodeFile(extStorage + "/DrivingCurve/History/"
                        + String.valueOf(id) + "_1.png");
        ImageView_2_Bitmap =
                BitmapFactory.decodeFile(extStorage + "/DrivingCurve/History/"
                        + String.valueOf(id) + "_2.png");
        ImageView_3_Bitmap =
                BitmapFactory.decodeFile(extStorage + "/DrivingCurve/History/"
                        + String.valueOf(id) + "_3.png");

        // the first image is selected for upload by default
        uploadImg = ImageView_1_Bitmap;

        // Height difference between image 1 and image 3, used to crop images 1 and 2 to a band as
        // tall as image 3; it stays 0 when either bitmap is missing, which leaves them uncropped.
        int cut_height = 0;

        // 避免空指针异常
        if (ImageView_1_Bitmap != null && ImageView_3_Bitmap != null) {
            cut_height = ImageView_1_Bitmap.getHeight() - ImageView_3_Bitmap.getHeight();
        }

        // the bottom and the top of image is cut, to fit the gps line
        Bitmap ImageView_1_Bitmap_Show = ImageView_1_Bitmap == null ? null :
                Bitmap.createBitmap(ImageView_1_Bitmap, 0, (cut_height) / 2, ImageView_1_Bitmap.getWidth(), ImageView_1_Bitmap.getHeight()
                        - cut_height);
        // Worked example: with image 1 at 400 px and image 3 at 300 px, cut_height is 100, so
        // images 1 and 2 are cut from y = 50 with height 300, dropping 50 px at top and bottom.
        // Image 2 gets the same offsets, so it must be at least as tall as image 1 or createBitmap
        // throws.
        Bitmap ImageView_2_Bitmap_Show = ImageView_2_Bitmap == null ? null :
                Bitmap.createBitmap(ImageView_2_Bitmap, 0, (cut_height) / 2, ImageView_2_Bitmap.getWidth(), ImageView_2_Bitmap.getHeight()
                        - cut_height);

        // Only three slots receive a picture, and image 3 is shown as decoded, without cropping.
        image_view_1.setImageBitmap(ImageView_1_Bitmap_Show);
        image_view_2.setImageBitmap(ImageView_2_Bitmap_Show);
        image_view_3.setImageBitmap(ImageView_3_Bitmap);

        // Opens or restores the active session with login UI allowed, so later taps usually find
        // it already open; the result of the me request is not used.
        Session.openActiveSession(this, true, new Session.StatusCallback() {

            @Override
            public void call(Session session, SessionState state, Exception exception) {

                if (session.isOpened()) {
                    Request.newMeRequest(session, new Request.GraphUserCallback() {

                        @Override
                        public void onCompleted(GraphUser user, Response response) {
                        }
                    }).executeAsync();
                }
            }
        });

        // Handlers are attached before the message is filled and slot 1's markers are hidden; none
        // of them runs until the user acts.
        setShareModeListeners();

        // The user can edit this default, and the share button reads whatever the field holds at
        // that moment.
        sharee_message = String.format(this.getResources().getString(R.string.share_message), point);

        MessageEditText.setText(sharee_message);

        // Hiding slot 1's markers matches uploadImg defaulting to image 1; every selection handler
        // keeps to this rule, hiding its own pair and showing the other three.
        view_1.setVisibility(View.GONE);
        image_add_1.setVisibility(View.GONE);
    }

    /**
     * Reads the permissions granted to the active session; it returns false when there is no
     * active session, so the share flow then requests publish permission before posting.
     */
    public boolean hasPublishPermission() {
        Session session = Session.getActiveSession();
        return ((session != null) && session.getPermissions().contains("publish_actions"));
    }


    /**
     * Forwards results from the login and permission screens to the active session so it can
     * finish opening or granting; the status callbacks in this class run only after that.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);

    }


    /**
     * Attaches all click handlers. The eight image handlers come in pairs, view_N and image_add_N,
     * and both members of a pair do the same thing: point uploadImg at bitmap N, hide that pair
     * and show the other three.
     */
    public void setShareModeListeners() {

        view_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                uploadImg = ImageView_1_Bitmap;
                view_1.setVisibility(View.GONE);
                image_add_1.setVisibility(View.GONE);
                view_2.setVisibility(View.VISIBLE);
                image_add_2.setVisibility(View.VISIBLE);
                view_3.setVisibility(View.VISIBLE);
                image_add_3.setVisibility(View.VISIBLE);
                view_4.setVisibility(View.VISIBLE);
                image_add_4.setVisibility(View.VISIBLE);
            }
        });

        view_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                uploadImg = ImageView_2_Bitmap;
                view_1.setVisibility(View.VISIBLE);
                image_add_1.setVisibility(View.VISIBLE);
                view_2.setVisibility(View.GONE);
                image_add_2.setVisibility(View.GONE);
                view_3.setVisibility(View.VISIBLE);
                image_add_3.setVisibility(View.VISIBLE);
                view_4.setVisibility(View.VISIBLE);
                image_add_4.setVisibility(View.VISIBLE);
            }
        });

        view_3.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                uploadImg = ImageView_3_Bitmap;
                view_1.setVisibility(View.VISIBLE);
                image_add_1.setVisibility(View.VISIBLE);
                view_2.setVisibility(View.VISIBLE);
                image_add_2.setVisibility(View.VISIBLE);
                view_3.setVisibility(View.GONE);
                image_add_3.setVisibility(View.GONE);
                view_4.setVisibility(View.VISIBLE);
                image_add_4.setVisibility(View.VISIBLE);
            }
        });

        view_4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                uploadImg = ImageView_4_Bitmap;
                view_1.setVisibility(View.VISIBLE);
                image_add_1.setVisibility(View.VISIBLE);
                view_2.setVisibility(View.VISIBLE);
                image_add_2.setVisibility(View.VISIBLE);
                view_3.setVisibility(View.VISIBLE);
                image_add_3.setVisibility(View.VISIBLE);
                view_4.setVisibility(View.GONE);
                image_add_4.setVisibility(View.GONE);
            }
        });

        image_add_1.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                uploadImg = ImageView_1_Bitmap;
                view_1.setVisibility(View.GONE);
                image_add_1.setVisibility(View.GONE);
                view_2.setVisibility(View.VISIBLE);
                image_add_2.setVisibility(View.VISIBLE);
                view_3.setVisibility(View.VISIBLE);
                image_add_3.setVisibility(View.VISIBLE);
                view_4.setVisibility(View.VISIBLE);
                image_add_4.setVisibility(View.VISIBLE);
            }
        });

        image_add_2.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                uploadImg = ImageView_2_Bitmap;
                view_1.setVisibility(View.VISIBLE);
                image_add_1.setVisibility(View.VISIBLE);
                view_2.setVisibility(View.GONE);
                image_add_2.setVisibility(View.GONE);
                view_3.setVisibility(View.VISIBLE);
                image_add_3.setVisibility(View.VISIBLE);
                view_4.setVisibility(View.VISIBLE);
                image_add_4.setVisibility(View.VISIBLE);
            }
        });

        image_add_3.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                uploadImg = ImageView_3_Bitmap;
                view_1.setVisibility(View.VISIBLE);
                image_add_1.setVisibility(View.VISIBLE);
                view_2.setVisibility(View.VISIBLE);
                image_add_2.setVisibility(View.VISIBLE);
                view_3.setVisibility(View.GONE);
                image_add_3.setVisibility(View.GONE);
                view_4.setVisibility(View.VISIBLE);
                image_add_4.setVisibility(View.VISIBLE);
            }
        });

        image_add_4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                uploadImg = ImageView_4_Bitmap;
                view_1.setVisibility(View.VISIBLE);
                image_add_1.setVisibility(View.VISIBLE);
                view_2.setVisibility(View.VISIBLE);
                image_add_2.setVisibility(View.VISIBLE);
                view_3.setVisibility(View.VISIBLE);
                image_add_3.setVisibility(View.VISIBLE);
                view_4.setVisibility(View.GONE);
                image_add_4.setVisibility(View.GONE);
            }
        });

        // Tag-friend flow: make sure the session is open, fetch the current user, then show the
        // friend picker in fragment_container.
        tag_friend_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Log.i("test", "TagFriendButton onClick");

                // Only a callback that finds the session open continues to the picker; earlier
                // states such as opening do nothing.
                Session.openActiveSession(Share_Page.this, true, new Session.StatusCallback() {

                    @Override
                    public void call(Session session, SessionState state, Exception exception) {

                        if (session.isOpened()) {
                            Log.i("test", "session.isOpened");

                            Request.newMeRequest(session, new Request.GraphUserCallback() {

                                @Override
                                public void onCompleted(GraphUser user, Response response) {

                                    // The picker is created inside the me request's callback, so
                                    // it appears only after that request completes, whatever its
                                    // response.
                                    final FriendPickerFragment fragment = new FriendPickerFragment();

                                    fragment.setOnDoneButtonClickedListener(new PickerFragment.OnDoneButtonClickedListener() {
                                        @Override
                                        public void onDoneButtonClicked(PickerFragment<?> fragment) {
                                            // Popping the back stack removes the picker pushed
                                            // below and returns to the share form.
                                            FragmentManager fm = getSupportFragmentManager();
                                            fm.popBackStack();
                                            List<GraphUser> selection = ((FriendPickerFragment) fragment).getSelection();
                                            // The previous selection is replaced, and the tag
                                            // array is rebuilt so that no earlier friend remains
                                            // in it.
                                            tags = selection;
                                            jsonArray = new JSONArray();

                                            ArrayList<String> names = null;
                                            ArrayList<String> IDs = null;

                                            // With a null or empty selection the loop is skipped,
                                            // and namesString and IDsString keep their earlier
                                            // values, which the label then shows again.
                                            if (selection != null && selection.size() > 0) {
                                                names = new ArrayList<String>();
                                                IDs = new ArrayList<String>();
                                                for (GraphUser user : selection) {
                                                    names.add(user.getName());
                                                    IDs.add(user.getId());
                                                    try {
                                                        JSONObject json = new JSONObject();
                                                        json.put("tag_uid", user.getId());
                                                        jsonArray.put(json);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                // Names are joined with comma and space for display
                                                // and ids with a bare comma, e.g. "A, B" and "1,2".
                                                namesString = TextUtils.join(", ", names);
                                                IDsString = TextUtils.join(",", IDs);

                                                L.d("IDs = " + IDsString);
                                                L.d("IDs = " + jsonArray.toString());
                                            }
                                            tag_friend_text.setText(namesString);
                                        }
                                    });

                                    fragment.setOnErrorListener(new PickerFragment.OnErrorListener() {
                                        @Override
                                        public void onError(PickerFragment<?> fragment, FacebookException error) {
                                        }
                                    });

                                    // The picker is pushed onto the back stack so that done or
                                    // back returns here; executePendingTransactions attaches it at
                                    // once, before loadData starts filling it.
                                    FragmentManager fm = getSupportFragmentManager();
                                    fm.beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
                                    fm.executePendingTransactions();

                                    fragment.loadData(false);

                                }
                            }).executeAsync();
                        }
                    }
                });
            }
        });

        location_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final PlacePickerFragment fragment = new PlacePickerFragment();
                // A Location built by hand from the drive's end point; its empty provider name is
                // only a label.
                Location SEATTLE_LOCATION = new Location("");
                SEATTLE_LOCATION.setLatitude(endLat);
                SEATTLE_LOCATION.setLongitude(endLon);

                fragment.setLocation(SEATTLE_LOCATION);
                fragment.setTitleText("Location");

                // The done button only updates the label from the current selection; it does not
                // set placeID.
                fragment.setOnDoneButtonClickedListener(new PickerFragment.OnDoneButtonClickedListener() {


                    @Override
                    public void onDoneButtonClicked(PickerFragment<?> pickerFragment) {

                        FragmentManager fm = getSupportFragmentManager();
                        fm.popBackStack();
                        String result = "";

                        GraphPlace selection = fragment.getSelection();
                        if (selection != null) {
                            result = selection.getName();
                        }

                        location_text.setText(result);

                    }
                });

                // Runs when the user taps a place: the picker closes at once and this path records
                // placeID for the upload. placeID is reset to empty first, so a selection that
                // turns out null leaves nothing to send.
                fragment.setOnSelectionChangedListener(new PickerFragment.OnSelectionChangedListener() {

                    @Override
                    public void onSelectionChanged(PickerFragment<?> pickerFragment) {
                        if (fragment.getSelection() != null) {
                            FragmentManager fm = getSupportFragmentManager();
                            fm.popBackStack();
                            String result = "";
                            placeID = "";
                            GraphPlace selection = fragment.getSelection();
                            if (selection != null) {
                                result = selection.getName();
                                placeID = selection.getId();
                            }

                            location_text.setText(result);
                        }
                    }
                });

                fragment.setOnErrorListener(new PickerFragment.OnErrorListener() {

                    @Override
                    public void onError(PickerFragment<?> pickerFragment, FacebookException error) {
                    }
                });

                // Pushed the same way as the friend picker, so done, back or a tapped place
                // returns to the form.
                FragmentManager fm = getSupportFragmentManager();
                fm.beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
                fm.executePendingTransactions();

                fragment.loadData(false);
            }
        });

        // Share flow: show a progress indicator, make sure the session is open and holds publish
        // permission, then POST the picture, message and the optional tags and place to
        // /me/photos.
        share_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                openLoading("Uploading");

                Session.openActiveSession(Share_Page.this, true, new Session.StatusCallback() {

                    @Override
                    public void call(Session session, SessionState state, Exception exception) {

                        // A closed session with no exception is an in-between state such as
                        // opening, so the indicator stays up and a later callback carries on; only
                        // a failure closes it here.
                        if (!session.isOpened()) {
                            if (exception != null) closeLoading();
                            return;
                        }
                        // Without publish permission a request is started and this run ends; the
                        // status callback runs again when the session is updated, and that later
                        // run posts.
                        if (!hasPublishPermission()) {
                            session.requestNewPublishPermissions(new Session.NewPermissionsRequest(Share_Page.this, PERMISSION));
                            return;
                        }

                        // picture carries the Bitmap object itself, which the SDK request sends as
                        // an image attachment.
                        Bundle params = new Bundle();
                        params.putParcelable("picture", uploadImg);
                        params.putString("message", MessageEditText.getText().toString());

                        // tags carries the JSON array rather than the joined id string, and is
                        // added only when IDsString holds ids from a friend selection.
                        if (!T.isNullOrEmpty(IDsString)) {
                            params.putString("tags", jsonArray.toString());
                        }

                        if (!T.isNullOrEmpty(placeID)) {
                            params.putString("place", placeID);
                        }

                        // The callback runs when the request completes, whether or not the post
                        // succeeded; response.getError() picks between the two messages.
                        Request r = new Request(session, "/me/photos", params, HttpMethod.POST, new Request.Callback() {

                            @Override
                            public void onCompleted(Response response) {
                                closeLoading();

                                // A TextView is used as the dialog title so it can be centered,
                                // padded and enlarged.
                                AlertDialog.Builder builder = new AlertDialog.Builder(Share_Page.this);
                                TextView title = new TextView(Share_Page.this);
                                title.setText("Upload");
                                title.setPadding(10, 10, 10, 10);
                                title.setGravity(Gravity.CENTER);
                                title.setTextSize(23);

                                builder.setCustomTitle(title);
                                builder.setMessage(response.getError() == null ? "Upload Success !!" : "Upload Failed !!");
                                builder.create();

                                // Confirming dismisses the dialog and finishes the activity, so
                                // the user leaves this screen after every upload attempt,
                                // successful or not.
                                builder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });

                                builder.show();
                            }
                        });
                        r.executeAsync();
                    }
                });
            }
        });
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * Only delegates to the superclass; nothing is saved when the screen pauses.
     */
    @Override
    protected void onPause() {

        super.onPause();
    }

}
