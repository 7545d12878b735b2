/*
 * Moves the boss sprite in a bounded random walk, one small step per call. It starts with 500 life
 * and keeps three public lists of CanhaoDePlasma shots.
 */
package objetos;

import abstrata.Personagem;

import java.util.ArrayList;
import java.util.Random;

import javax.swing.JPanel;

public class Chefao extends Personagem {

    private Random r = new Random();
    public int vidaChefao = 500;
    private boolean visivel = true;
    public int velocidadeChefao;
    public ArrayList<CanhaoDePlasma> canhaoChefao1 = new ArrayList<>();
    public ArrayList<CanhaoDePlasma> canhaoChefao2 = new ArrayList<>();
    public ArrayList<CanhaoDePlasma> canhaoChefao3 = new ArrayList<>();

    public Chefao(String nomeImagem, JPanel jp, int px, int py, int velocidade) {
        super(nomeImagem, jp, px, py);
        this.velocidadeChefao = velocidade;
    }

    public int obterVidaChefao() {
        return this.vidaChefao;
    }

    /**
     * x moves 0 to 4 pixels per call and stays between half the panel width and the right edge, so
     * the boss keeps to the right half.
     */
    public void movimentarChefao() {
        int posicaoX = r.nextInt(5);
        boolean increX = r.nextBoolean();

        if (increX) {
            // Overshooting snaps to the edge; e.g. width 800, largura 100, x 698, step 3 gives
            // 801, so x becomes 700.
            if (getX() + getLargura() + posicaoX > tela.getWidth()) {
                setX(tela.getWidth() - getLargura());
            } else {
                incrementaX(posicaoX);
            }
        } else {
            // Reaching or crossing the midpoint snaps to it; e.g. width 800, x 402, step 3 gives
            // 399, so x becomes 400.
            if (getX() - posicaoX > (tela.getWidth() / 2)) {
                incrementaX(posicaoX * -1);
            } else {
                setX(tela.getWidth() / 2);
            }
        }

        // y moves 0 to 2 pixels and is clamped between 0 and the panel height minus the sprite
        // height.
        int posicaoY = r.nextInt(3);
        boolean increY = r.nextBoolean();

        if (increY) {
            if (getY() + getAltura() + posicaoY < tela.getHeight()) {
                incrementaY(posicaoY);
            } else {
                setY(tela.getHeight() - getAltura());
            }
        } else {
            if (getY() - posicaoY > 0) {
                incrementaY(posicaoY * -1);
            } else {
                setY(0);
            }
        }
    }
    
}
