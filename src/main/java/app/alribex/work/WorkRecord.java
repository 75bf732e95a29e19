package app.alribex.work;

import java.util.HashSet;
import java.util.UUID;

import model.WorkSpec;

/**
 * Plain holder for a work spec, its tags and its id.
 */
public final class WorkRecord {
	public WorkSpec _workSpec;
	public HashSet _tags;
	public UUID _id;
}
