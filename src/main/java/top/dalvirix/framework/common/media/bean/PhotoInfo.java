/*
 * Plain holder for a photo's description, name and path, with one getter and setter per field;
 * nothing is checked or derived.
 */
package top.dalvirix.framework.common.media.bean;

public class PhotoInfo {

    private String desc;
    private String name;
    private String path;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
