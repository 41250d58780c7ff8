/*
 * Click listener for MineFragment whose action is fixed by kind at construction. Kind 0 navigates
 * to WebCommonFragment with the privacy policy URL and title, and any other value asks the user to
 * confirm logging out. The policy URL carries the current language from LocaleUtils.
 */
package mine;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.FragmentKt;

import com.common.policy.R;
import com.meldetro.history.data.api.ServerConfig;
import com.meldetro.history.ui.module.mine.MineFragment;

import locale.LocaleUtils;
import app.user.LogoutClickListener;

import kotlin.Pair;

public final class AboutClickListener implements View.OnClickListener {
    public final int kind;
    public final MineFragment fragment;

    public AboutClickListener(MineFragment mineFragment, int i) {
        this.kind = i;
        this.fragment = mineFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Fragment fragment = this.fragment;
                String lang = LocaleUtils.getLanguage(fragment.requireContext());
                // requireContext throws if the fragment is not attached, so the click must arrive
                // while the fragment is attached. For example, language "en" gives the path
                // api/app/policy?lang=en, which is passed to ServerConfig.url.
                FragmentKt.findNavController(fragment).navigate(com.meldetro.history.R.id.WebCommonFragment, BundleKt.bundleOf(new Pair("url", ServerConfig.url("api/app/policy?lang=" + lang)), new Pair("title", fragment.requireContext().getString(com.common.policy.R.string.privacy_policy_item))));
                return;
            default:
                MineFragment fragment2 = this.fragment;
                Context requireContext = fragment2.requireContext();
                LogoutAction logoutAction = new LogoutAction(fragment2);
                // Cancel has a null listener, so it only closes the dialog. The positive button
                // runs LogoutClickListener, which wraps logoutAction and the value 1.
                new AlertDialog.Builder(requireContext).setMessage(com.meldetro.history.R.string.confirm_login_out).setNegativeButton(com.meldetro.history.R.string.cancel, null).setPositiveButton(com.meldetro.history.R.string.sure, new LogoutClickListener(logoutAction, 1)).show();
                return;
        }
    }
}
