package greendao.user;

/** Entity mapped to table "USER_CARE_LIST". */
public class UserCareList {

    private Long id;
    private Integer uid;

    /** Set by the DAO while it binds an update. */
    boolean updateFlag;

    public UserCareList() {
    }

    public UserCareList(Long id, Integer uid) {
        this.id = id;
        this.uid = uid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getUid() {
        return uid;
    }

    public UserCareList setUid(Integer uid) {
        this.uid = uid;
        return this;
    }
}
