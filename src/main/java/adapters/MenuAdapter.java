/*
 * Draws the navigation drawer's rows and runs the action for a tapped row. getView binds each
 * MenuModel's title and icon to a plain text row and wires a click to onMenuClick with the row's
 * id. onMenuClick switches on that id and then closes the drawer. The constructor does not set the
 * public fields activity, items, drawerLayout, devicePolicyManager and adminComponent, so they
 * must be assigned before any row is drawn or tapped.
 */
package adapters;

import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.welvovio.cctvcamera.R;
import com.welvovio.cctvcamera._activity.MainActivity;
import com.welvovio.cctvcamera._activity.SettingActivity;
import com.welvovio.cctvcamera._models.MenuModel;
import com.welvovio.cctvcamera._utils.AppUtils;

import java.util.List;

/** The drawer's rows (icon and title); a tap acts by the row's id and closes the drawer. */
public class MenuAdapter extends ArrayAdapter<MenuModel> {
    public MainActivity activity;
    public List<MenuModel> items;
    public DrawerLayout drawerLayout;
    public DevicePolicyManager devicePolicyManager;
    public ComponentName adminComponent;

    public MenuAdapter(Context context, int resource, List<MenuModel> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Only a fresh row is inflated from the platform's
        // one-line layout, whose root is a TextView.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
        // Rows are read from items, while ArrayAdapter takes the row count from the list given to
        // the constructor, so both must hold the same entries.
        MenuModel item = items.get(position);
        row.setText(item.title);
        row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, 0, 0, 0);
        row.setCompoundDrawablePadding(24);
        // The listener is set again on every bind, so a recycled row acts on the id of the item it
        // now shows.
        row.setOnClickListener(v -> onMenuClick(item.id));
        return row;
    }

    public void onMenuClick(int id) {
        String packageName = activity.getPackageName();
        switch (id) {
            case 2:
                activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                        .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name)));
                break;
            case 3:
                activity.startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + packageName));
                break;
            case 4:
                AppUtils.openStore(activity, "details?id=" + packageName);
                break;
            case 5:
                AppUtils.openStore(activity, "search?q=pub:Welvovio");
                break;
            case 6:
                // Stores the picked index, 0 for Internal Storage and 1 for SD Card, as location
                // in the myPreff preferences.
                new AlertDialog.Builder(activity).setTitle(R.string.storage)
                        .setItems(new String[]{"Internal Storage", "SD Card"}, (dialog, which) ->
                                activity.getSharedPreferences("myPreff", Context.MODE_PRIVATE).edit().putInt("location", which).apply())
                        .show();
                break;
            case 7:
                AppUtils.openStore(activity, AppUtils.PRO_PAGE);
                break;
            case 8:
                activity.startActivity(new Intent(activity, SettingActivity.class));
                break;
            case 9:
                AppUtils.showWhatsNew(activity);
                break;
            case 10:
                // An app with an active device admin cannot be uninstalled, so the admin is
                // removed first. The uninstall screen opens either way.
                if (devicePolicyManager.isAdminActive(adminComponent)) {
                    devicePolicyManager.removeActiveAdmin(adminComponent);
                }
                activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
                break;
        }
        // Runs for every id, including an id that no case matches.
        drawerLayout.closeDrawer(Gravity.START);
    }
}
