package mine;

import android.content.Context;
import android.view.View;

import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import com.common.policy.R;
import com.meldetro.history.data.member.UserInfo;
import com.meldetro.history.ui.module.mine.MineFragment;

import e5.h_2;

import app.bitstream.a0_2;

import locale.LocaleUtils;

import l7.l_2;

import t6.j_2;
import t6.k_2;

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
        // Kind 0 opens the user agreement page. Any other value opens ModifyFragment only for a
        // saved, parsable user.
        if (kind != 0) {
            Fragment fragment = this.fragment;
            l_2<Object>[] kPropertyArr = MineFragment.$$delegatedProperties;
            f7.l_2.f(fragment, "this$0");
            Context requireContext = fragment.requireContext();
            f7.l_2.e(requireContext, "requireContext()");
            // The same read and parse rules as ItemClickListener apply. An absent or empty "_json"
            // skips parsing.
            String string = requireContext.getSharedPreferences("_user", 0).getString("_json", "");
            if (string == null || string.length() <= 0) {
                hasJson = false;
            }
            if (hasJson) {
                try {
                    obj = new h_2().b(string, UserInfo.class);
                } catch (Throwable e) {
                    // A parse failure must come back as k_2.a_2, or the cast below throws.
                    obj = a0_2.r(e);
                }
                if (obj instanceof k_2.a_2) {
                    obj = null;
                }
                obj = (UserInfo) obj;
            }
            // With no parsed user the click does nothing, with no redirect to login.
            if (obj == null) {
                return;
            }
            NavController nav = FragmentKt.findNavController(fragment);
            f7.l_2.f(nav, "nav");
            nav.navigate(com.meldetro.history.R.id.ModifyFragment);
            return;
        }
        Fragment fragment2 = this.fragment;
        l_2<Object>[] kPropertyArr2 = MineFragment.$$delegatedProperties;
        f7.l_2.f(fragment2, "this$0");
        // The page language is sent as the lang query parameter.
        String lang = LocaleUtils.getLanguage(fragment2.requireContext());
        FragmentKt.findNavController(fragment2).navigate(com.meldetro.history.R.id.WebCommonFragment, BundleKt.bundleOf(new j_2("url", "https://app.example/api/app/agreement?lang=" + lang), new j_2("title", fragment2.requireContext().getString(com.common.policy.R.string.user_agreement_item))));
    }
}
