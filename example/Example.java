import org.calvero.dmps.IPersistable;
import org.calvero.dmps.PersistenceExtender;

/**
 * Makes a pojo persistence aware and prints each result.
 */
public class Example {
	/**
	 * The interface that the proxy implements.
	 */
	public interface Person {
		String getName();

		void setName(String name);
	}

	/**
	 * A pojo with the same methods that does not implement Person.
	 */
	public static class PersonPojo {
		private String name;

		public String getName() {
			return this.name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	public static void main(String[] args) {
		// Person.class and a PersonPojo are passed separately because PersonPojo does not
		// implement Person; each call is matched to a pojo method by name and parameter types.
		Person person = PersistenceExtender.createPersistableObject(Person.class, new PersonPojo());
		person.setName(args.length > 0 ? args[0] : "Alice");
		System.out.println("name: " + person.getName());
		IPersistable support = PersistenceExtender.getPersistenceSupportOf(person);
		System.out.println("new: " + support.isNew() + ", persistent: " + support.isPersistent());
		PersistenceExtender.markAsPersistent(person);
		System.out.println("new: " + support.isNew() + ", persistent: " + support.isPersistent());
		PersonPojo pojo = new PersonPojo();
		// A plain pojo has no extension handler, so this call does nothing and the line below
		// prints null.
		PersistenceExtender.markAsPersistent(pojo);
		System.out.println("support of a plain pojo: " + PersistenceExtender.getPersistenceSupportOf(pojo));
	}
}
