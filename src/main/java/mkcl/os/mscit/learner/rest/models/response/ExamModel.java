/*
 * One exam row for ExamAdapter, built in code rather than parsed from a reply.
 */
package mkcl.os.mscit.learner.rest.models.response;

public class ExamModel {

    private int id;
    private String name;
    private String type;
    /**
     * A drawable resource id, passed straight to setImageResource.
     */
    private int image;
    private int done;
    /**
     * done and total are shown as "done/total"; id is stored but has no getter.
     */
    private int total;

    public ExamModel(int id, String name, String type, int image, int done, int total) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.image = image;
        this.done = done;
        this.total = total;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getImage() {
        return image;
    }

    public int getDone() {
        return done;
    }

    public int getTotal() {
        return total;
    }
}
