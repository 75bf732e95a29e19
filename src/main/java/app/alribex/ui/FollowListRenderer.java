/*
 * Draws the followers and following screen. It first restyles the two tab labels, then fills the
 * container with one row per person in the selected tab's list, filtered by the search box.
 * tabs[0] holds the current tab and lists holds the loaded arrays for both tabs; both arrays are
 * shared with ListLoaderRunnable, which fills lists and then calls back to render. The renderer is
 * itself handed to row and button listeners, which read its activity and profileId. It creates and
 * changes views, so it must run on the UI thread.
 */
package app.alribex.ui;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FollowListRenderer implements Runnable {
    /**
     * One-element holder for the current tab; the value "takip" selects the second tab and any
     * other value selects the first.
     */
    public final String[] tabs;
    public final TextView followersTab;
    public final TextView followingTab;
    /**
     * Index 0 holds followers and index 1 holds followed accounts; a null entry means that list is
     * not loaded yet.
     */
    public final JSONArray[] lists;
    public final Activity activity;
    public final LinearLayout container;
    public final EditText searchInput;
    /**
     * True when the viewer owns the profile. It enables the remove buttons, the owner wording of
     * the empty messages and the share button.
     */
    public final boolean isOwner;
    public final Runnable[] callbacks;
    public final String profileId;

    public FollowListRenderer(String[] tabs, TextView followersTab, TextView followingTab, JSONArray[] lists, Activity activity, LinearLayout container, EditText searchInput, boolean isOwner, Runnable[] callbacks, String profileId) {
        this.tabs = tabs;
        this.followersTab = followersTab;
        this.followingTab = followingTab;
        this.lists = lists;
        this.activity = activity;
        this.container = container;
        this.searchInput = searchInput;
        this.isOwner = isOwner;
        this.callbacks = callbacks;
        this.profileId = profileId;
    }

    @Override
    public void run() {
        // tab 0: followers, tab 1: followed
        int currentTab = tabs[0].equals("takip") ? 1 : 0;
        // The loop makes two passes that style the tab labels (i = 0 and 1), then a third pass
        // that renders the list and always returns.
        int i = 0;
        while (true) {
            if (i < 2) {
                TextView label = i == 0 ? followersTab : followingTab;
                boolean active = i == currentTab;
                JSONArray list = lists[i];
                // A loaded list adds its size, so 12 followers gives "Takipçiler · 12"; an
                // unloaded list shows the bare label.
                label.setText((i == 0 ? "Takipçiler" : "Takip edilenler") + (list != null ? " · " + list.length() : ""));
                label.setTextColor(active ? Color.WHITE : CardUi.accentColor);
                label.setBackground(active ? ListScreens.createGradientDrawable(CardUi.dp(activity, 20), CardUi.accentColor, CardUi.pinkColor) : CardUi.createRoundedBackground(CardUi.dp(activity, 20), CardUi.lightBgColor, 0));
                i++;
            } else {
                container.removeAllViews();
                JSONArray data = lists[currentTab];
                // Nothing is loaded for this tab, so the container stays empty after the clear
                // above.
                if (data == null) return;
                String query = searchInput.getText().toString().trim().toLowerCase(new Locale("tr"));
                int k = 0;
                int filteredCount = 0;
                while (k < data.length()) {
                    JSONObject person = data.optJSONObject(k);
                    // An empty query keeps every non-null entry; otherwise the lowercased "ad"
                    // must contain the query as a substring.
                    if (person != null && (query.isEmpty() || person.optString("ad").toLowerCase(new Locale("tr")).contains(query))) {
                        filteredCount++;
                        LinearLayout row = new LinearLayout(activity);
                        row.setGravity(Gravity.CENTER_VERTICAL);
                        row.setBackground(CardUi.createRoundedBackground(CardUi.dp(activity, 18), Color.WHITE, 0));
                        row.setPadding(CardUi.dp(activity, 12), CardUi.dp(activity, 10), CardUi.dp(activity, 10), CardUi.dp(activity, 10));
                        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        rowParams.bottomMargin = CardUi.dp(activity, 8);
                        String pid = person.optString("pid");
                        row.addView(ListScreens.createAvatar(activity, pid, person.optString("ad"), 46), new LinearLayout.LayoutParams(CardUi.dp(activity, 46), CardUi.dp(activity, 46)));
                        LinearLayout info = new LinearLayout(activity);
                        info.setOrientation(LinearLayout.VERTICAL);
                        info.setPadding(CardUi.dp(activity, 12), 0, CardUi.dp(activity, 6), 0);
                        // The viewer's own entry is marked by comparing its pid with
                        // ListScreens.ownerPid.
                        TextView nameView = ListScreens.createTextView(activity, pid.equals(ListScreens.ownerPid) ? person.optString("ad") + " (sen)" : person.optString("ad"), 16, 900, CardUi.darkColor);
                        nameView.setMaxLines(1);
                        nameView.setEllipsize(TextUtils.TruncateAt.END);
                        info.addView(nameView);
                        info.addView(ListScreens.createTextView(activity, person.optInt("takipci") + " takipçi", 13, 700, CardUi.mutedColor));
                        row.addView(info, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                        // A null result leaves the row without a follow button.
                        TextView followBtn = ListScreens.createFollowButton(activity, pid, false, null);
                        if (followBtn != null) {
                            followBtn.setTextSize(13.0f);
                            followBtn.setPadding(CardUi.dp(activity, 12), CardUi.dp(activity, 7), CardUi.dp(activity, 12), CardUi.dp(activity, 7));
                            row.addView(followBtn);
                        }
                        // the owner may remove own followers
                        if (isOwner && currentTab == 0) {
                            TextView dropBtn = ListScreens.createTextView(activity, "Çıkar", 13, 900, CardUi.mutedColor);
                            dropBtn.setPadding(CardUi.dp(activity, 12), CardUi.dp(activity, 7), CardUi.dp(activity, 12), CardUi.dp(activity, 7));
                            dropBtn.setBackground(CardUi.createRoundedBackground(CardUi.dp(activity, 20), Color.rgb(242, 240, 248), 0));
                            LinearLayout.LayoutParams dropParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            dropParams.leftMargin = CardUi.dp(activity, 6);
                            dropBtn.setOnClickListener(new DialogActionListener2(this, person, pid));
                            row.addView(dropBtn, dropParams);
                        }
                        // A click on the whole row goes to ActionClickListener with action 4 and
                        // the person's pid.
                        row.setOnClickListener(new ActionClickListener(4, this, pid));
                        container.addView(row, rowParams);
                    }
                    k++;
                }
                // No row passed the filter, so an explanatory message replaces the list.
                if (filteredCount == 0) {
                    String msg;
                    if (!query.isEmpty()) {
                        // Shows the trimmed search text in its original case, not the lowercased
                        // query.
                        msg = "\"" + searchInput.getText().toString().trim() + "\" bulunamadı.";
                    } else if (currentTab == 0) {
                        msg = isOwner ? "Henüz takipçin yok. Profil linkini paylaşınca burası dolmaya başlar 💜" : "Henüz takipçisi yok.";
                    } else {
                        msg = isOwner ? "Henüz kimseyi takip etmiyorsun. Keşfet'ten bir liste aç, sahibinin yanındaki \"+ Takip et\"e dokun." : "Henüz kimseyi takip etmiyor.";
                    }
                    TextView emptyText = ListScreens.createTextView(activity, msg, 15, 700, CardUi.mutedColor);
                    emptyText.setGravity(Gravity.CENTER);
                    emptyText.setPadding(CardUi.dp(activity, 10), CardUi.dp(activity, 30), CardUi.dp(activity, 10), 0);
                    container.addView(emptyText);
                    // Only the owner's empty, unfiltered followers tab gets a button to share the
                    // profile link, which MultiActionClickListener handles as action 0.
                    if (isOwner && query.isEmpty() && currentTab == 0) {
                        View shareBtn = CardUi.createButton(activity, "🔗 Profil linkimi paylaş", true);
                        shareBtn.setOnClickListener(new MultiActionClickListener(0, this));
                        container.addView(shareBtn);
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}
