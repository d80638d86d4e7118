/*
 * Checks that GetCountryListAPI hands its callback the raw country-list reply with the
 * country-list tag, and that the reply parses into CountryResponseBO.
 */
package com.pelmebex.mipl.supermangga.api;

import com.google.gson.Gson;
import com.pelmebex.mipl.supermangga.TestBackend;
import com.pelmebex.mipl.supermangga.Utility.ApiUtil;
import com.pelmebex.mipl.supermangga.model.CountryResponseBO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GetCountryListAPITest {

    @Test
    public void countriesArriveThroughTheAppQueue() {
        // This call is made only for its effect on the test backend, with no reset, because
        // BackendServer's country list never depends on stored members.
        TestBackend.get();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<String> tag = new AtomicReference<>();
        AtomicReference<String> reply = new AtomicReference<>();
        // A lambda may capture only effectively final locals, so the reply and tag go into holders
        // that the await below polls.
        new GetCountryListAPI(activity, (response, t) -> { reply.set(response); tag.set(t); }).processGetCountryList();
        TestBackend.await(() -> reply.get() != null);

        assertEquals(ApiUtil.TAG_GET_COUNTRY_LIST, tag.get());
        CountryResponseBO countries = new Gson().fromJson(reply.get(), CountryResponseBO.class);
        // BackendServer serves fifteen names with Indonesia second, but these checks need only
        // more than one entry and Indonesia among them.
        assertTrue(countries.getCountry_list().size() > 1);
        assertTrue(countries.getCountry_list().stream().anyMatch(c -> "Indonesia".equals(c.getName())));
    }
}
