package com.zterc.uos.runtime;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;
import javax.naming.spi.InitialContextFactoryBuilder;
import javax.naming.spi.NamingManager;

/**
 * Stand-in for the naming service of the application server: one flat in-memory name space for the
 * whole JVM, where the host (HostListener) binds the UserTransaction, the queue connection factories
 * and the queues under the names the code looks up. Installed as the JVM's initial context factory
 * builder, it answers every InitialContext, whatever factory and provider URL the code names, so a
 * lookup never leaves this machine. A URL name (scheme:...) that is not bound here goes to the URL
 * context of its scheme, as InitialContext would send it: the servlet container's java:comp.
 */
public class HostNamingContext implements Context {

	private static final Map NAMES = new ConcurrentHashMap();

	private static final NameParser PARSER = new NameParser() {
		public Name parse(String name) throws NamingException {
			return new CompositeName(name);
		}
	};

	private Hashtable environment;

	public HostNamingContext(Hashtable environment) {
		this.environment = environment == null ? new Hashtable() : (Hashtable) environment.clone();
	}

	/**
	 * Makes every new InitialContext of this JVM a HostNamingContext (once per JVM).
	 */
	public static synchronized void install() throws NamingException {
		if (!NamingManager.hasInitialContextFactoryBuilder()) {
			NamingManager.setInitialContextFactoryBuilder(new Factory());
		}
	}

	/**
	 * The builder and the factory of the initial contexts.
	 */
	public static class Factory implements InitialContextFactoryBuilder, InitialContextFactory {

		public InitialContextFactory createInitialContextFactory(Hashtable environment) {
			return this;
		}

		public Context getInitialContext(Hashtable environment) {
			return new HostNamingContext(environment);
		}
	}

	public Object lookup(String name) throws NamingException {
		if (name.length() == 0) {
			return new HostNamingContext(environment);
		}
		// Names are flat strings in this stub: "jms/x" can be bound with no "jms" context, and
		// looking up "jms" alone fails, where a server's naming service holds a subcontext there.
		Object value = NAMES.get(name);
		if (value != null) {
			return value;
		}
		int colon = name.indexOf(':');
		if (colon > 0) {
			Context urlContext = NamingManager.getURLContext(name.substring(0, colon), environment);
			if (urlContext != null) {
				return urlContext.lookup(name);
			}
		}
		throw new NameNotFoundException(name + " is not bound");
	}

	public Object lookup(Name name) throws NamingException {
		return lookup(name.toString());
	}

	public void bind(String name, Object obj) throws NamingException {
		if (NAMES.containsKey(name)) {
			throw new NameAlreadyBoundException(name);
		}
		NAMES.put(name, obj);
	}

	public void bind(Name name, Object obj) throws NamingException {
		bind(name.toString(), obj);
	}

	public void rebind(String name, Object obj) throws NamingException {
		NAMES.put(name, obj);
	}

	public void rebind(Name name, Object obj) throws NamingException {
		rebind(name.toString(), obj);
	}

	public void unbind(String name) throws NamingException {
		NAMES.remove(name);
	}

	public void unbind(Name name) throws NamingException {
		unbind(name.toString());
	}

	/**
	 * From here on, rename, listing and subcontexts throw OperationNotSupportedException in this
	 * stub, where a server's naming service carries them out.
	 */
	public void rename(String oldName, String newName) throws NamingException {
		throw new OperationNotSupportedException("rename");
	}

	public void rename(Name oldName, Name newName) throws NamingException {
		throw new OperationNotSupportedException("rename");
	}

	public NamingEnumeration list(String name) throws NamingException {
		throw new OperationNotSupportedException("list");
	}

	public NamingEnumeration list(Name name) throws NamingException {
		throw new OperationNotSupportedException("list");
	}

	public NamingEnumeration listBindings(String name) throws NamingException {
		throw new OperationNotSupportedException("listBindings");
	}

	public NamingEnumeration listBindings(Name name) throws NamingException {
		throw new OperationNotSupportedException("listBindings");
	}

	public void destroySubcontext(String name) throws NamingException {
		throw new OperationNotSupportedException("destroySubcontext");
	}

	public void destroySubcontext(Name name) throws NamingException {
		throw new OperationNotSupportedException("destroySubcontext");
	}

	public Context createSubcontext(String name) throws NamingException {
		throw new OperationNotSupportedException("createSubcontext");
	}

	public Context createSubcontext(Name name) throws NamingException {
		throw new OperationNotSupportedException("createSubcontext");
	}

	public Object lookupLink(String name) throws NamingException {
		return lookup(name);
	}

	public Object lookupLink(Name name) throws NamingException {
		return lookup(name);
	}

	public NameParser getNameParser(String name) throws NamingException {
		return PARSER;
	}

	public NameParser getNameParser(Name name) throws NamingException {
		return getNameParser(name.toString());
	}

	public String composeName(String name, String prefix) throws NamingException {
		return prefix.length() == 0 ? name : prefix + "/" + name;
	}

	public Name composeName(Name name, Name prefix) throws NamingException {
		return ((Name) prefix.clone()).addAll(name);
	}

	public Object addToEnvironment(String propName, Object propVal) throws NamingException {
		return environment.put(propName, propVal);
	}

	public Object removeFromEnvironment(String propName) throws NamingException {
		return environment.remove(propName);
	}

	public Hashtable getEnvironment() throws NamingException {
		return (Hashtable) environment.clone();
	}

	public void close() throws NamingException {
	}

	public String getNameInNamespace() throws NamingException {
		return "";
	}
}
