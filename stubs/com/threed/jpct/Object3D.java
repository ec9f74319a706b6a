package com.threed.jpct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the jPCT-AE 3D engine's Object3D: a mesh with a rotation (around its rotation
 * pivot) and a translation, parents whose transforms apply after its own, a visibility flag, a
 * collision mode and listeners. Ray distances and collision checks are done in plain geometry in
 * world space; rendering calls (textures, compile, strip and the like) do nothing.
 * <p>
 * Constructors set fields directly and call no method a subclass may override.
 */
public class Object3D implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** Not a collision target and not a source. */
	public static final int COLLISION_CHECK_NONE = 0;
	/** Other objects' collision checks may hit this object. */
	public static final int COLLISION_CHECK_OTHERS = 1;
	/** This object checks itself against others. */
	public static final int COLLISION_CHECK_SELF = 2;
	/** Returned by calcMinDistance when nothing is hit. */
	public static final float COLLISION_NONE = 1.0E12f;
	/** Returned by checkForCollision when nothing is touched. */
	public static final int NO_OBJECT = -100;

	private static final AtomicInteger nextId = new AtomicInteger(0);

	private final int id;
	private volatile Mesh mesh = null;
	private SimpleVector center = null;
	private SimpleVector rotationPivot = null;
	private Matrix rotation = null;
	private SimpleVector translation = null;
	private volatile boolean visibility = true;
	private volatile int collisionMode = COLLISION_CHECK_NONE;
	private volatile World world = null;
	private final List<Object3D> parents = new CopyOnWriteArrayList<Object3D>();
	private final List<Object3D> children = new CopyOnWriteArrayList<Object3D>();
	private final List<CollisionListener> listeners = new CopyOnWriteArrayList<CollisionListener>();

	Object3D(Mesh mesh)
	{
		this.id = nextId.getAndIncrement();
		this.mesh = mesh;
		this.center = calcMeshCenter(mesh);
		this.rotationPivot = new SimpleVector(center);
		this.rotation = new Matrix();
		this.translation = new SimpleVector();
	}

	/**
	 * Same as Object3D(obj, false): the new object gets its own copy of the mesh.
	 */
	public Object3D(Object3D obj)
	{
		this(obj, false);
	}

	/**
	 * Creates an object from the mesh of another, shared when reuseMesh is true and copied
	 * otherwise. Center and rotation pivot are taken over; the new object starts untransformed,
	 * visible, without parents, children, listeners or collision mode, and in no world.
	 */
	public Object3D(Object3D obj, boolean reuseMesh)
	{
		this.id = nextId.getAndIncrement();
		this.mesh = reuseMesh ? obj.mesh : obj.mesh.copy();
		synchronized (obj)
		{
			this.center = new SimpleVector(obj.center);
			this.rotationPivot = new SimpleVector(obj.rotationPivot);
		}
		this.rotation = new Matrix();
		this.translation = new SimpleVector();
	}

	/**
	 * Merges the meshes of the objects (untransformed) into one new object.
	 */
	public static Object3D mergeAll(Object3D[] objects)
	{
		List<SimpleVector> vertices = new ArrayList<SimpleVector>();
		List<Integer> triangles = new ArrayList<Integer>();
		for (Object3D object : objects)
		{
			Mesh part = object.mesh;
			int offset = vertices.size();
			for (SimpleVector vertex : part.vertices)
			{
				vertices.add(new SimpleVector(vertex));
			}
			for (int index : part.triangles)
			{
				triangles.add(offset + index);
			}
		}
		int[] indices = new int[triangles.size()];
		for (int i = 0; i < indices.length; i++)
		{
			indices[i] = triangles.get(i);
		}
		return new Object3D(new Mesh(vertices.toArray(new SimpleVector[0]), indices));
	}

	private static SimpleVector calcMeshCenter(Mesh mesh)
	{
		SimpleVector[] vertices = mesh.vertices;
		if (vertices.length == 0)
		{
			return new SimpleVector();
		}
		float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, minZ = Float.MAX_VALUE;
		float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE, maxZ = -Float.MAX_VALUE;
		for (SimpleVector vertex : vertices)
		{
			minX = Math.min(minX, vertex.x);
			minY = Math.min(minY, vertex.y);
			minZ = Math.min(minZ, vertex.z);
			maxX = Math.max(maxX, vertex.x);
			maxY = Math.max(maxY, vertex.y);
			maxZ = Math.max(maxZ, vertex.z);
		}
		return new SimpleVector((minX + maxX) / 2f, (minY + maxY) / 2f, (minZ + maxZ) / 2f);
	}

	public int getID()
	{
		return id;
	}

	public Mesh getMesh()
	{
		return mesh;
	}

	void setWorld(World world)
	{
		this.world = world;
	}

	/**
	 * Sets the center and the rotation pivot to the middle of the mesh's bounding box.
	 */
	public void build()
	{
		SimpleVector meshCenter = calcMeshCenter(mesh);
		synchronized (this)
		{
			center = meshCenter;
			rotationPivot = new SimpleVector(meshCenter);
		}
	}

	// #TRANSFORMATION

	public synchronized void translate(SimpleVector trans)
	{
		translation.add(trans);
	}

	public synchronized void translate(float x, float y, float z)
	{
		translation.x += x;
		translation.y += y;
		translation.z += z;
	}

	/**
	 * Returns a copy of the object's own translation (parents not included).
	 */
	public synchronized SimpleVector getTranslation()
	{
		return new SimpleVector(translation);
	}

	public synchronized void clearTranslation()
	{
		translation = new SimpleVector();
	}

	/**
	 * Takes the translation row of the matrix as the object's translation.
	 */
	public synchronized void setTranslationMatrix(Matrix matrix)
	{
		translation = matrix.getTranslation();
	}

	/**
	 * Moves the mesh's vertices by the current translation; the translation itself is kept.
	 */
	public void translateMesh()
	{
		SimpleVector trans = getTranslation();
		Mesh current = mesh;
		synchronized (current)
		{
			for (int i = 0; i < current.vertices.length; i++)
			{
				current.vertices[i] = current.vertices[i].calcAdd(trans);
			}
		}
	}

	public synchronized void rotateX(float angle)
	{
		rotation.rotateX(angle);
	}

	public synchronized void rotateY(float angle)
	{
		rotation.rotateY(angle);
	}

	public synchronized void clearRotation()
	{
		rotation = new Matrix();
	}

	/**
	 * The object's x axis after its own rotation.
	 */
	public synchronized SimpleVector getXAxis()
	{
		return new SimpleVector(rotation.mat[0][0], rotation.mat[0][1], rotation.mat[0][2]);
	}

	public synchronized SimpleVector getYAxis()
	{
		return new SimpleVector(rotation.mat[1][0], rotation.mat[1][1], rotation.mat[1][2]);
	}

	public synchronized SimpleVector getZAxis()
	{
		return new SimpleVector(rotation.mat[2][0], rotation.mat[2][1], rotation.mat[2][2]);
	}

	/**
	 * Object space to world space: rotation around the pivot, then the translation, then each
	 * parent's transform.
	 */
	Matrix getWorldMatrix()
	{
		Matrix matrix = new Matrix();
		synchronized (this)
		{
			SimpleVector negativePivot = new SimpleVector(rotationPivot);
			negativePivot.scalarMul(-1f);
			matrix.translate(negativePivot);
			matrix.matMul(rotation);
			matrix.translate(rotationPivot);
			matrix.translate(translation);
		}
		for (Object3D parent : parents)
		{
			matrix.matMul(parent.getWorldMatrix());
		}
		return matrix;
	}

	/**
	 * The center of the mesh (set by build) in world space.
	 */
	public SimpleVector getTransformedCenter()
	{
		SimpleVector objectCenter;
		synchronized (this)
		{
			objectCenter = new SimpleVector(center);
		}
		return objectCenter.calcMatMul(getWorldMatrix());
	}

	// #HIERARCHY

	/**
	 * The child's transform is applied before this object's one from now on.
	 */
	public void addChild(Object3D child)
	{
		if (!children.contains(child))
		{
			children.add(child);
			child.parents.add(this);
		}
	}

	public void removeChild(Object3D child)
	{
		children.remove(child);
		child.parents.remove(this);
	}

	public Object3D[] getParents()
	{
		return parents.toArray(new Object3D[0]);
	}

	// #VISIBILITY AND COLLISION

	public void setVisibility(boolean mode)
	{
		visibility = mode;
	}

	public boolean getVisibility()
	{
		return visibility;
	}

	public void setCollisionMode(int mode)
	{
		collisionMode = mode;
	}

	public void setCollisionOptimization(boolean optimized)
	{
	}

	public void addCollisionListener(CollisionListener listener)
	{
		listeners.add(listener);
	}

	public void removeCollisionListener(CollisionListener listener)
	{
		listeners.remove(listener);
	}

	/**
	 * Distance along the ray from origin in direction (taken as a unit vector) to the nearest
	 * triangle of this object in world space, either face, or COLLISION_NONE when none lies
	 * within max.
	 */
	public float calcMinDistance(SimpleVector origin, SimpleVector direction, float max)
	{
		SimpleVector dir = direction.normalize();
		Matrix matrix = getWorldMatrix();
		Mesh current = mesh;
		SimpleVector[] vertices;
		int[] triangles;
		synchronized (current)
		{
			vertices = new SimpleVector[current.vertices.length];
			for (int i = 0; i < vertices.length; i++)
			{
				vertices[i] = current.vertices[i].calcMatMul(matrix);
			}
			triangles = current.triangles;
		}
		float min = COLLISION_NONE;
		for (int i = 0; i + 2 < triangles.length; i += 3)
		{
			float distance = intersect(origin, dir, vertices[triangles[i]], vertices[triangles[i + 1]], vertices[triangles[i + 2]]);
			if (distance >= 0f && distance <= max && distance < min)
			{
				min = distance;
			}
		}
		return min;
	}

	/**
	 * Möller-Trumbore ray/triangle test; returns the ray parameter or -1 on a miss.
	 */
	private static float intersect(SimpleVector origin, SimpleVector dir, SimpleVector a, SimpleVector b, SimpleVector c)
	{
		final float epsilon = 1e-6f;
		SimpleVector edge1 = b.calcSub(a);
		SimpleVector edge2 = c.calcSub(a);
		SimpleVector p = dir.calcCross(edge2);
		float det = edge1.calcDot(p);
		if (Math.abs(det) < 1e-9f)
		{
			return -1f;
		}
		float inverse = 1f / det;
		SimpleVector s = origin.calcSub(a);
		float u = s.calcDot(p) * inverse;
		if (u < -epsilon || u > 1f + epsilon)
		{
			return -1f;
		}
		SimpleVector q = s.calcCross(edge1);
		float v = dir.calcDot(q) * inverse;
		if (v < -epsilon || u + v > 1f + epsilon)
		{
			return -1f;
		}
		return edge2.calcDot(q) * inverse;
	}

	/**
	 * Radius of the sphere around the center that holds every vertex.
	 */
	private float calcRadius()
	{
		SimpleVector objectCenter;
		synchronized (this)
		{
			objectCenter = new SimpleVector(center);
		}
		Mesh current = mesh;
		float radius = 0f;
		synchronized (current)
		{
			for (SimpleVector vertex : current.vertices)
			{
				radius = Math.max(radius, vertex.distance(objectCenter));
			}
		}
		return radius;
	}

	/**
	 * Checks what this object would touch moving step units along direction (nothing is moved).
	 * Its bounding sphere is swept from its world center along the step; every other visible
	 * object of its world whose collision mode includes COLLISION_CHECK_OTHERS and whose bounding
	 * sphere meets that sweep is a target. Each target's listeners get a TYPE_TARGET event with
	 * this object as source and the target as object. Returns the first target's ID, or
	 * NO_OBJECT when nothing is touched or this object is in no world.
	 */
	public int checkForCollision(SimpleVector direction, float step)
	{
		World current = world;
		if (current == null)
		{
			return NO_OBJECT;
		}
		// jPCT's checkForCollision casts a ray from the object's center along the direction. This
		// stub instead sweeps bounding spheres, so a target that lies off that ray but within both
		// radii of the sweep still counts as hit.
		SimpleVector start = getTransformedCenter();
		SimpleVector move = direction.normalize();
		move.scalarMul(step);
		float radius = calcRadius();
		List<Object3D> targets = new ArrayList<Object3D>();
		for (Object3D object : current.getObjectList())
		{
			if (object == this || !object.getVisibility() || (object.collisionMode & COLLISION_CHECK_OTHERS) == 0)
			{
				continue;
			}
			SimpleVector targetCenter = object.getTransformedCenter();
			if (distanceToSegment(targetCenter, start, move) <= radius + object.calcRadius())
			{
				targets.add(object);
			}
		}
		if (targets.isEmpty())
		{
			return NO_OBJECT;
		}
		Object3D[] all = targets.toArray(new Object3D[0]);
		for (Object3D target : all)
		{
			for (CollisionListener listener : target.listeners)
			{
				listener.collision(new CollisionEvent(CollisionEvent.TYPE_TARGET, this, target, all));
			}
		}
		return all[0].getID();
	}

	private static float distanceToSegment(SimpleVector point, SimpleVector start, SimpleVector move)
	{
		float lengthSquared = move.calcDot(move);
		float t = 0f;
		if (lengthSquared > 0f)
		{
			t = point.calcSub(start).calcDot(move) / lengthSquared;
			t = Math.max(0f, Math.min(1f, t));
		}
		SimpleVector closest = new SimpleVector(move);
		closest.scalarMul(t);
		closest.add(start);
		return point.distance(closest);
	}

	/**
	 * Drops the object's polygons; a mesh shared with other objects stays as it is for them.
	 */
	public void clearObject()
	{
		mesh = new Mesh(new SimpleVector[0], new int[0]);
	}

	// #RENDERING (the host's; nothing to do here)

	public void setTexture(String name)
	{
	}

	public void shareTextureData(Object3D source)
	{
	}

	public void shareCompiledData(Object3D source)
	{
	}

	public void compile()
	{
	}

	public void compile(boolean dynamic)
	{
	}

	public void strip()
	{
	}

	public void enableLazyTransformations()
	{
	}

	public void touch()
	{
	}

	public void setBillboarding(boolean mode)
	{
	}

	public void setAdditionalColor(RGBColor color)
	{
	}

	public void setLighting(int mode)
	{
	}

	public void setTransparency(int trans)
	{
	}
}
