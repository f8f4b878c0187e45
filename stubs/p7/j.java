// Stand-in for the tasks library: the completion source of a task.
package p7;

public final class j {
    public final q_2 a = new q_2();

    public void setResult(Object result) {
        a.finish(result, null);
    }

    public void setException(Exception e) {
        a.finish(null, e);
    }
}
