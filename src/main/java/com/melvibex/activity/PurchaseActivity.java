/*
 * Shows one store item, identified by the item_id intent extra, and lets the user buy or download
 * it. On creation a confirmation popup is built and loader 1 fetches the item's details.
 * onLoadFinished fills the views and picks the button action from the pid field. Buying opens the
 * popup over a dimmed screen, and its OK button runs loader 2 against the purchase endpoint, whose
 * reply goes through the same onLoadFinished. Downloading hands the item id to DownloadService.
 */
package com.melvibex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvibex.R;
import com.melvibex.service.DownloadService;
import com.melvibex.service.MelvibexServer;
import com.melvibex.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<JSONObject> {
    TextView questions;
    TextView teacher;
    TextView price;
    TextView tittle;
    Button btn;
    private PopupWindow popWindow;
    private View progress;
    private View message;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        toolbar = (Toolbar) findViewById(R.id.purchase_toolbar);
        toolbar.setNavigationIcon(R.drawable.right_caret);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        questions = (TextView) findViewById(R.id.item_questions);
        teacher = (TextView) findViewById(R.id.item_teacher);
        price = (TextView) findViewById(R.id.price);
        tittle = (TextView) findViewById(R.id.item_tittle);
        btn = (Button) findViewById(R.id.purchase_btn);
        setup();
        // The screen starts undimmed and stays so until showPopup dims it.
        undim();
        // restartLoader drops any earlier loader with id 1 so a fresh request is made, and
        // forceLoad starts it now.
        getSupportLoaderManager().restartLoader(1, null, this).forceLoad();
    }

    private void buy_item() {
        getSupportLoaderManager().restartLoader(2, null, this).forceLoad();
    }

    @Override
    public Loader<JSONObject> onCreateLoader(int id, Bundle args) {
        JSONObject data = new JSONObject();
        try {
            data.put("auth_token", Util.getAuthToken(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Id 1 asks for item info, and any other id, here only 2 from buy_item, asks to buy. Both
        // send the auth token in the body and append the item id to the path.
        if (id == 1) {
            return new MelvibexServer(this, "https://appserver.example/api/store_item_info/" + getIntent().getExtras().getString("item_id"), data);
        } else {
            // For the purchase request, progress replaces the details until onLoadFinished swaps
            // them back.
            findViewById(R.id.purchase_progress).setVisibility(View.VISIBLE);
            findViewById(R.id.details).setVisibility(View.INVISIBLE);
            return new MelvibexServer(this, "https://appserver.example/api/buy_store_item/" + getIntent().getExtras().getString("item_id"), data);
        }
    }

    @Override
    public void onLoadFinished(Loader<JSONObject> loader, JSONObject jsonObject) {
        // Dismissing also runs the dismiss listener from setup, which clears the dim.
        popWindow.dismiss();
        try {
            price.setText(jsonObject.getString("price"));
            teacher.setText(jsonObject.getString("teacher"));
            questions.setText(jsonObject.getString("questions"));
            tittle.setText(jsonObject.getString("tittle"));
            // The views switch back only after all four fields are read. A missing key throws
            // first and leaves the progress state and the button listener as they were.
            findViewById(R.id.purchase_progress).setVisibility(View.GONE);
            findViewById(R.id.details).setVisibility(View.VISIBLE);
            // When pid is anything but the text null, the button is relabelled and downloads;
            // otherwise it opens the purchase popup.
            if (!jsonObject.getString("pid").equals("null")) {
                btn.setText("تحميــل");
                btn.setOnClickListener(new DownloadItem());
            } else {
                btn.setOnClickListener(new PurchserItem());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoaderReset(Loader<JSONObject> loader) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the navigation caret included, closes the screen.
        finish();
        return true;
    }


    private class PurchserItem implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            showPopup();
        }
    }

    private void downloadItemOP() {
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra(DownloadService.EXTRA_OPERATION, DownloadService.EXTRA_DOWNLOAD_STORE_ITEM);
        intent.putExtra(DownloadService.EXTRA_STORE_ITEM_ID, this.getIntent().getExtras().getString("item_id"));
        // The service receives the store-item download operation and the item id from this
        // screen's own intent.
        startService(intent);
    }

    private class DownloadItem implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            downloadItemOP();
        }
    }

    private void setup() {
        LayoutInflater inflater = LayoutInflater.from(this);

        // The popup view is inflated once, and every showPopup shows this same window.
        View view = inflater.inflate(R.layout.popup_info_pur, null, false);


        progress = view.findViewById(R.id.sub_progress);
        message = view.findViewById(R.id.sub_message);

        view.findViewById(R.id.popup_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();

            }
        });
        view.findViewById(R.id.popup_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                buy_item();
            }
        });


        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();

        display.getSize(point);
        // The window is sized to the full display and shown below the toolbar anchor.
        popWindow = new PopupWindow(view, point.x, point.y);

        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Every way the popup closes, whether cancel, OK or a finished load, goes through this
        // listener and undims the screen.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                undim();

            }
        });
        popWindow.setAnimationStyle(R.style.SpinnerAnimation);
    }

    private void undim() {
        FrameLayout frame = (FrameLayout) findViewById(R.id.frame_cont);
        // Alpha 0 of 255 hides the foreground drawable, and dim sets 220 for a dark overlay behind
        // the popup. Both need the layout to give frame_cont a foreground.
        frame.getForeground().setAlpha(0);
    }

    private void dim() {
        FrameLayout frame = (FrameLayout) findViewById(R.id.frame_cont);
        frame.getForeground().setAlpha(220);
    }

    private void showPopup() {
        dim();
        popWindow.showAsDropDown(toolbar);
    }


}
