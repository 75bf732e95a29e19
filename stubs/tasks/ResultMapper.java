// Stand-in for Play Services' Continuation; library internals only compile against it.
package tasks;

public interface ResultMapper {
    Object apply(TaskResult task) throws Exception;
}
