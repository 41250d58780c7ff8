/*
 * Click listener for MineFragment chosen by kind. Kind 0 navigates to WebCommonFragment with the
 * user agreement URL for the current language and its title. Any other kind opens ModifyFragment,
 * but only when a saved user can be read. The saved user is the JSON string under "_json" in the
 * private "_user" preferences, parsed with Gson into UserInfo.
 */
package mine;

import android.content.Context;
import android.view.View;

import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import com.common.policy.R;
import com.meldetro.history.data.api.ServerConfig;
import com.meldetro.history.data.member.UserInfo;
import com.meldetro.history.ui.module.mine.MineFragment;

import com.google.gson.Gson;

import locale.LocaleUtils;

import kotlin.Pair;

public final class AgreementClickListener implements View.OnClickListener {
    public final int kind;
    public final MineFragment fragment;

    public AgreementClickListener(MineFragment mineFragment, int i) {
        this.kind = i;
        this.fragment = mineFragment;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        boolean hasJson = true;
        Object obj = null;
        if (kind != 0) {
            Fragment fragment = this.fragment;
            Context requireContext = fragment.requireContext();
            // A missing key gives the empty default, so it takes the same no-user path as a blank
            // stored value.
            String string = requireContext.getSharedPreferences("_user", Context.MODE_PRIVATE).getString("_json", "");
            if (string == null || string.length() <= 0) {
                hasJson = false;
            }
            if (hasJson) {
                try {
                    obj = new Gson().fromJson(string, UserInfo.class);
                } catch (Throwable e) {
                    // A parse failure counts as no saved user.
                    obj = null;
                }
                obj = (UserInfo) obj;
            }
            // With no readable user the click does nothing. For example, a stored "{" fails to
            // parse, obj becomes null and the method returns before ModifyFragment.
            if (obj == null) {
                return;
            }
            NavController nav = FragmentKt.findNavController(fragment);
            nav.navigate(com.meldetro.history.R.id.ModifyFragment);
            return;
        }
        Fragment fragment2 = this.fragment;
        String lang = LocaleUtils.getLanguage(fragment2.requireContext());
        // The language is added as a query parameter, e.g. "en" gives api/app/agreement?lang=en,
        // which is passed to ServerConfig.url.
        FragmentKt.findNavController(fragment2).navigate(com.meldetro.history.R.id.WebCommonFragment, BundleKt.bundleOf(new Pair("url", ServerConfig.url("api/app/agreement?lang=" + lang)), new Pair("title", fragment2.requireContext().getString(com.common.policy.R.string.user_agreement_item))));
    }
}
