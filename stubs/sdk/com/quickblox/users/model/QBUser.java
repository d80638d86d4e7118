// Stand-in for the QuickBlox SDK (not served): a QuickBlox user; the cloud keeps them in QBCloud.users.
package com.quickblox.users.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Equal by id.
 */
public class QBUser implements Serializable {
    private Integer id;
    private String login, password, fullName, email, phone, customData, externalId;
    private List<String> tags;
    private Date lastRequestAt;

    public QBUser() {
    }

    public QBUser(String login, String password) {
        this.login = login;
        this.password = password;
    }

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    /**
     * The login can be set only through the two-argument constructor in this stub, unlike the
     * QuickBlox SDK, whose QBUser also has a setLogin method.
     */
    public String getLogin() { return login; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getFullName() { return fullName; }
    public void setFullName(String fullName) { this.fullName = fullName; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getCustomData() { return customData; }
    public void setCustomData(String customData) { this.customData = customData; }
    public String getExternalId() { return externalId; }
    public void setExternalId(String externalId) { this.externalId = externalId; }
    public List<String> getTags() { return tags; }
    public void setTags(List<String> tags) { this.tags = tags; }
    public Date getLastRequestAt() { return lastRequestAt; }
    public void setLastRequestAt(Date lastRequestAt) { this.lastRequestAt = lastRequestAt; }

    @Override
    public boolean equals(Object o) {
        return o instanceof QBUser && Objects.equals(id, ((QBUser) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
