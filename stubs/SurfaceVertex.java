/*
 * Stand-in for SurfaceVertex of the surface plotter that ThreeDResponse was built on:
 * one point of the surface.
 */
public class SurfaceVertex
{
    public float x, y, z;

    public SurfaceVertex(float x, float y, float z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
