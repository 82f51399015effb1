package jacuzzi.util.concurrency.concurrency_controller;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Holds one Jail per executor ID. Each caller blocks in its own jail until the releaser lets it
 * out.
 */
class Prison {
	
	public class Jail {
		private ArrayBlockingQueue<Boolean> queue;
		private boolean hasPrisoner;
		
		Jail() {
			// Capacity one holds a single release token, so a release that arrives before shutIn
			// is not lost.
			queue = new ArrayBlockingQueue<Boolean>(1);
			hasPrisoner = false;
		}
		
		public boolean isEmpty() {
			return !hasPrisoner;
		}
		
		public void shutIn() throws ConcurrencyControllerException {
			if(!isEmpty()) {
				throw new ConcurrencyControllerException("Jail is not empty");
			}
			
			hasPrisoner = true;
			boolean interrupted = false;
			while (true) {
				try {
					queue.take();
					break;
				} catch (InterruptedException e) {
					interrupted = true; // only the concurrency controller lets the prisoner out
				}
			}
			hasPrisoner = false; // the release may come before the prisoner is shut in
			if(interrupted) {
				Thread.currentThread().interrupt();
			}
		}
		
		public void release() throws ConcurrencyControllerException {
			hasPrisoner = false;
			try {
				queue.put(false);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/* ATTRIBUTES */
	private Map<Integer, Jail> jails;
	
	/* CONSTRUCTOR */
	public Prison(){
		jails = new HashMap<Integer, Jail>(0);
	}	
	
	/* OTHER METHODS*/
	public synchronized Jail getJailForNewPrisoner(Integer jailID) throws ConcurrencyControllerException { //needs to be synch
		// An ID may not be reused until eliminateJail has removed its jail.
		if(jails.containsKey(jailID)){
			throw new ConcurrencyControllerException("Jail ID already in use: " + jailID);
		}
		//no queue or buffer exists for this jailID, so create one
		jails.put(jailID, new Jail());
		
		return jails.get(jailID);
	}
	
	public synchronized Jail getJailForExistingPrisoner(Integer jailID) throws ConcurrencyControllerException {
		if(!jails.containsKey(jailID)) {
			throw new ConcurrencyControllerException("Non existing jail ID: " + jailID);	
		}
		return jails.get(jailID);
	}
	
	/**
	 * To clear memory, delete empty jail queues
	 * @param jailID
	 * @throws ConcurrencyControllerException 
	 */
	public synchronized void eliminateJail(Integer jailID) throws ConcurrencyControllerException{
		if(!jails.containsKey(jailID)){
			throw new ConcurrencyControllerException("Non existing jail ID: " + jailID);
		}

		// A jail whose owner is still waiting in it cannot be removed.
		if(!jails.get(jailID).isEmpty()){
			throw new ConcurrencyControllerException("Non empty jail: " + jailID);
		}
		
		jails.remove(jailID);
	}
	
	
	public static void main(String[] args){
		
	}
	
}
