#version 150

// Cyberpsychosis glitch. Optics (Organic 0): shifted bands and a red/cyan channel split.
// Organic eyes (Organic 1): a red pulse pressing in from the edges. Strength scales both.

uniform sampler2D DiffuseSampler;
uniform float Time;
uniform float Strength;
uniform float Seed;
uniform float Heavy;
uniform float Organic;

in vec2 texCoord;
in vec2 oneTexel;

out vec4 fragColor;

float hash(float n) {
    return fract(sin(n) * 43758.5453);
}

void main() {
    float glitch = Strength * (1.0 - Organic);
    float band = floor(texCoord.y * 24.0);
    float shift = (hash(band + floor(Time * 20.0) + Seed) - 0.5) * 0.04 * glitch * (1.0 + Heavy);
    vec2 uv = vec2(texCoord.x + shift, texCoord.y);
    vec2 split = vec2(oneTexel.x * 6.0 * glitch, 0.0);
    vec3 color = vec3(texture(DiffuseSampler, uv + split).r, texture(DiffuseSampler, uv).g,
            texture(DiffuseSampler, uv - split).b);
    float edge = length(texCoord - 0.5) * 1.4;
    color = mix(color, vec3(0.5, 0.0, 0.0), clamp(Organic * Strength * edge * edge, 0.0, 1.0));
    fragColor = vec4(color, 1.0);
}
