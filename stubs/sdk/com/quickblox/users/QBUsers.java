// Stand-in for the QuickBlox SDK (not served): user requests against QBCloud.users (in memory).
package com.quickblox.users;

import com.quickblox.core.QBCloud;
import com.quickblox.core.QBRequest;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBPagedRequestBuilder;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;

/**
 * Replies are copies without the password.
 */
public class QBUsers {

    public static QBRequest<QBUser> signUp(final QBUser user) {
        return new QBRequest<>(() -> {
            // Both login and password are required here, whereas the QuickBlox server also accepts
            // an email in place of a login.
            if (user.getLogin() == null || user.getPassword() == null) {
                throw new QBResponseException("login and password are required");
            }
            for (QBUser u : QBCloud.users.values()) {
                if (u.getLogin().equals(user.getLogin())) {
                    throw new QBResponseException("login has already been taken");
                }
            }
            QBUser stored = QBCloud.copy(user);
            stored.setId(QBCloud.nextId());
            QBCloud.users.put(stored.getId(), stored);
            return reply(stored);
        });
    }

    public static QBRequest<QBUser> signIn(final QBUser user) {
        return new QBRequest<>(() -> {
            for (QBUser u : QBCloud.users.values()) {
                if (u.getLogin().equals(user.getLogin()) && u.getPassword().equals(user.getPassword())) {
                    u.setLastRequestAt(new Date());
                    QBCloud.signedIn = u;
                    return reply(u);
                }
            }
            throw new QBResponseException("Unauthorized");
        });
    }

    /** Changes the fields that are set, of the user with that id. */
    public static QBRequest<QBUser> updateUser(final QBUser user) {
        return new QBRequest<>(() -> {
            QBUser u = stored(user.getId());
            // A password on the argument is never applied here, though the SDK can change it when
            // the old password is given.
            if (user.getFullName() != null) u.setFullName(user.getFullName());
            if (user.getEmail() != null) u.setEmail(user.getEmail());
            if (user.getPhone() != null) u.setPhone(user.getPhone());
            if (user.getCustomData() != null) u.setCustomData(user.getCustomData());
            if (user.getExternalId() != null) u.setExternalId(user.getExternalId());
            if (user.getTags() != null) u.setTags(user.getTags());
            return reply(u);
        });
    }

    /** Users holding any of the tags, by id, one page. */
    public static QBRequest<ArrayList<QBUser>> getUsersByTags(final Collection<String> tags, final QBPagedRequestBuilder builder) {
        return new QBRequest<>(() -> {
            ArrayList<QBUser> result = new ArrayList<>();
            int skip = (builder.getPage() - 1) * builder.getPerPage();
            for (QBUser u : QBCloud.users.values()) {
                if (u.getTags() != null && !Collections.disjoint(u.getTags(), tags) && skip-- <= 0
                        && result.size() < builder.getPerPage()) {
                    result.add(reply(u));
                }
            }
            return result;
        });
    }

    public static QBUser stored(Integer id) throws QBResponseException {
        QBUser u = QBCloud.users.get(id);
        if (u == null) {
            throw new QBResponseException("Entity you are looking for was not found");
        }
        return u;
    }

    private static QBUser reply(QBUser u) {
        QBUser copy = QBCloud.copy(u);
        copy.setPassword(null);
        return copy;
    }
}
