/*
 * Success result holding output Data; equality and hash depend on that Data and on the exact
 * class.
 */
package app.alribex.work;

public final class SuccessResult extends Result {
	public final Data outputData;

	public SuccessResult(Data outputData) {
		this.outputData = outputData;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || SuccessResult.class != o.getClass()) {
			return false;
		}
		SuccessResult successResult = (SuccessResult) o;
		return outputData.equals(successResult.outputData);
	}

	@Override
	public final int hashCode() {
		// Null outputData throws here and in equals; the class name hash times 31 is added to the
		// Data hash.
		return outputData.hashCode() + (SuccessResult.class.getName().hashCode() * 31);
	}

	@Override
	public final String toString() {
		return "Success {mOutputData=" + outputData + '}';
	}
}
