package jacuzzi.util.stochastic;

/**
 * Maps x to its density; x outside the supported domain raises IllegalArgumentException.
 */
public interface DensityFunction {

	/**
	 * Gets density function result of x.
	 * @param x evaluated over density function.
	 * @return density value.
	 * @throws IllegalArgumentException value x as illegal.
	 */
	double get(double x) throws IllegalArgumentException;
	
}
